/*
 * Panel that adds a ViewpointPanelPanel with the given grid-bag constraints and keeps it for
 * lookup. The getter returns null until addViewpointPanelPanel runs, and after repeated calls it
 * returns the latest panel.
 */
package com.renlerex.bcf.live.view;

import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ViewpointAndActionButtonsPanel extends JPanel {

    private ViewpointPanelPanel internalViewpointPanelPanel;

    public ViewpointAndActionButtonsPanel(LayoutManager layout) {
        super(layout);
    }

    public void addViewpointPanelPanel(ViewpointPanelPanel panel, GridBagConstraints constraint) {
        add(panel, constraint);
        this.internalViewpointPanelPanel = panel;
    }

    public ViewpointPanelPanel getViewpointPanelPanel() {
        return internalViewpointPanelPanel;
    }
}
