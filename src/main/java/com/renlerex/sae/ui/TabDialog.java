/*
 * Builds an OK/Cancel dialog body from optional top and bottom CommitablePanels placed around the
 * given panels, which are shown as tabs when there are several. OK commits every panel and Cancel
 * cancels every panel, in the order top, bottom, then tabs, before handing over to the superclass.
 * getCustomComponent supplies the assembled body.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog that contains a custom component at top and/or at bottom and some amount of custom panels
 * in tabs in the middle.
 */
@ExtensionInterface
public class TabDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private final CommitablePanel topComponent;
    private final CommitablePanel bottomComponent;
    private final JComponent customComponent;
    private final CommitablePanel[] tabs;

    public TabDialog(String windowTitle, CommitablePanel[] tabs)
    {
        // No top or bottom panel, and the first tab is selected.
        this(windowTitle, null, tabs, null, 0);
    }

    public TabDialog(String windowTitle, CommitablePanel topComponent, CommitablePanel[] tabs,
        CommitablePanel bottomComponent, int selectedTabIndex)
    {
        super(windowTitle);
        this.tabs = tabs;
        this.topComponent = topComponent;
        this.bottomComponent = bottomComponent;

        // Vertical gap of 5 pixels between the top panel, the tabs and the bottom panel.
        customComponent = new JPanel(new BorderLayout(0, 5));

        if (topComponent != null)
        {
            customComponent.add(topComponent, BorderLayout.NORTH);
        }

        customComponent.add(createTabComponent(selectedTabIndex), BorderLayout.CENTER);

        if (bottomComponent != null)
        {
            customComponent.add(bottomComponent, BorderLayout.SOUTH);
        }

        // Runs after customComponent is assigned, so getCustomComponent() already returns the
        // assembled body.
        initialize();
    }

    public TabDialog(String windowTitle, CommitablePanel[] tabs, int selectedTabIndex)
    {
        this(windowTitle, null, tabs, null, selectedTabIndex);
    }

    private JComponent createTabComponent(int selectedTabIndex)
    {
        // A single panel is used directly, without a tab strip, so selectedTabIndex is ignored. An
        // empty array still yields an empty JTabbedPane.
        if (tabs.length == 1)
        {
            return tabs[0];
        }

        JTabbedPane tabComponent = new JTabbedPane();
        tabComponent.setFocusable(false);

        for (int i = 0; i < tabs.length; i++)
        {
            CommitablePanel panel = tabs[i];
            // Each tab takes its title and icon from the panel itself.
            tabComponent.addTab(panel.getName(), panel.getIcon(), panel);
        }

        // An out-of-range index, such as -1 or tabs.length, keeps the pane's default selection of
        // the first tab.
        if (selectedTabIndex >= 0 && selectedTabIndex < tabs.length)
        {
            tabComponent.setSelectedIndex(selectedTabIndex);
        }

        return tabComponent;
    }

    public JComponent getTopComponent()
    {
        return topComponent;
    }

    public CommitablePanel getBottomComponent()
    {
        return bottomComponent;
    }

    @Override
    protected void okPressed()
    {
        if (topComponent != null)
        {
            topComponent.commit();
        }

        if (bottomComponent != null)
        {
            bottomComponent.commit();
        }

        // Tabs are committed in array order after the top and bottom panels. An exception from any
        // commit stops the method before super.okPressed() runs.
        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].commit();
        }

        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        if (topComponent != null)
        {
            topComponent.cancel();
        }

        if (bottomComponent != null)
        {
            bottomComponent.cancel();
        }

        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].cancel();
        }

        super.cancelPressed();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        return customComponent;
    }
}
