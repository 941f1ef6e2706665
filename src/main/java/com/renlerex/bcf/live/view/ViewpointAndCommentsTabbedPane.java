/*
 * Tabbed pane with comments, components and coordination tabs. It keeps a reference to each panel,
 * so the first two can be removed when several issues are shown and re-added for a single issue.
 * Each setter adds a tab and stores its panel; each getter returns null until its setter runs.
 */
package com.renlerex.bcf.live.view;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.ui.ComponentsPanel;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ViewpointAndCommentsTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 5649040168492478217L;

    ViewpointsAndCommentPanel commentsTabPanel = null;
    ComponentsPanel componentsTabPanel = null;
    JPanel coordinationTabPanel = null;

    public void setCommentsTab(ViewpointsAndCommentPanel panel) {
        addTab(BLCRes.getString("CommentsTabPanel.NAME"), panel);
        commentsTabPanel = panel;
    }


    public void setComponentsTab(ComponentsPanel panel) {
        addTab(BLCRes.getString("ComponentsPanel.NAME"), panel);
        componentsTabPanel = panel;
    }


    public void setCoordinationTab(JPanel panel) {
        addTab(BLCRes.getString("CoordinationPanel.NAME"), panel);
        coordinationTabPanel = panel;
    }

    public ViewpointsAndCommentPanel getCommentsTabPanel() {
        return commentsTabPanel;
    }

    public ComponentsPanel getComponentsTabPanel() {
        return componentsTabPanel;
    }

    public JPanel getCoordinationTabPanel() {
        return coordinationTabPanel;
    }


    /**
     * JTabbedPane first removes an existing tab for a component being re-added, so both tabs move
     * after any others. The earlier selection is restored because adding and removing tabs can
     * change it. This does nothing unless both panels were set.
     */
    public void setTabsForSingleIssue() {
        if (commentsTabPanel != null && componentsTabPanel != null) {
            Component selectedComponent = getSelectedComponent();

            addTab(BLCRes.getString("CommentsTabPanel.NAME"), commentsTabPanel);
            addTab(BLCRes.getString("ComponentsPanel.NAME"), componentsTabPanel);

            if (selectedComponent != null) {
                setSelectedComponent(selectedComponent);
            }
        }
    }


    /**
     * Removes only the comments and components tabs and leaves the coordination tab. The fields
     * keep both panels so setTabsForSingleIssue can add them back.
     */
    public void setTabsForMultipleIssues() {
        if (commentsTabPanel != null && componentsTabPanel != null) {
            remove(commentsTabPanel);
            remove(componentsTabPanel);
        }
    }
}
