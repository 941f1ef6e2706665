/*
 * Lays out a viewpoint panel with its toolbar in a top strip and a comments panel below it that
 * takes the remaining space. Both levels use GridBagLayout, which copies the constraints on add,
 * so one constraints object is changed and reused for the next component.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel that contains viewpoints and comments.
 */

@ExtensionInterface
public class CommunicationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public CommunicationPanel(ViewPointPanel viewPointPanel, CommentsPanel commentsPanel)
    {
        this.setLayout(new GridBagLayout());

        this.setName(PresentationPlugin.getInstance().getString("CommunicationPanel.Name"));

        JPanel panel = new JPanel(new GridBagLayout());

        // The viewpoint panel sits in cell (0,0) at its preferred size, centred at the top of a
        // cell that takes the strip's spare width.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
            0, 0);
        panel.add(viewPointPanel, gbc);

        // The toolbar goes in the next column with no horizontal weight and a 5-pixel left gap,
        // right after the viewpoint cell.
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets.left = 5;
        panel.add(viewPointPanel.createToolBar(), gbc);

        // The top strip gets weighty 0 so it keeps its preferred height.
        gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0);
        add(panel, gbc);

        // Comments go on the row below with weighty 1 and fill BOTH, so they stretch over all
        // remaining height and width; the bottom and right insets are dropped to 0.
        gbc.gridy++;
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(commentsPanel, gbc);
    }
}
