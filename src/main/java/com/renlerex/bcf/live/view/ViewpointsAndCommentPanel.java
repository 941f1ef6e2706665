/*
 * Panel that adds a CommentsPanel with the given grid-bag constraints and keeps it for lookup.
 * getCommentsPanel returns null until addCommentsPanel runs, and after repeated calls it returns
 * the latest panel.
 */
package com.renlerex.bcf.live.view;

import com.renlerex.bcf.live.ui.CommentsPanel;

import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ViewpointsAndCommentPanel extends JPanel {

    private static final long serialVersionUID = 6554734687096272025L;

    private CommentsPanel internalCommentsPanel;

    public ViewpointsAndCommentPanel(LayoutManager layout) {
        super(layout);
    }

    public void addCommentsPanel(CommentsPanel panel, GridBagConstraints constraint) {
        add(panel, constraint);
        internalCommentsPanel = panel;
    }

    public CommentsPanel getCommentsPanel() {
        return internalCommentsPanel;
    }

}
