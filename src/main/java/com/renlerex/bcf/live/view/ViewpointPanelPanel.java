/*
 * Panel that adds a ViewpointPanel with the given grid-bag constraints and keeps it for lookup.
 * getViewpointPanel returns null until addViewpointPanel runs, and after repeated calls it returns
 * the latest panel.
 */
package com.renlerex.bcf.live.view;

import com.renlerex.bcf.live.ui.ViewpointPanel;

import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ViewpointPanelPanel extends JPanel {

    private ViewpointPanel	internalViewpointPanel;

    public ViewpointPanelPanel(LayoutManager layout) {
        super(layout);
    }

    public void addViewpointPanel(ViewpointPanel panel, GridBagConstraints constraint) {
        add(panel, constraint);
        this.internalViewpointPanel = panel;
    }

    public ViewpointPanel getViewpointPanel() {
        return internalViewpointPanel;
    }

}
