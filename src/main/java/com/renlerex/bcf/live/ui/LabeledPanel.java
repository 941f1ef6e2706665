/*
 * Lays out a caption label to the left of a component inside a rounded border. The component takes
 * the remaining width, and a scroll pane also grows vertically.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LabeledPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel label;

    public LabeledPanel(String labelText, Component component)
    {
        super(new GridBagLayout());
        this.setBorder(new RoundedLineBorder());

        label = new JLabel(labelText);
        label.setLabelFor(component);

        // The label uses column 0, does not grow in width, takes weight 1.0 vertically, sits at
        // the top left and has 10 pixels of space on every side.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);

        add(label, c);
        // The same constraints object is changed after adding the label; GridBagLayout keeps a
        // copy per component, so the label's constraints are not affected.
        c.gridx = 1;
        c.weightx = 1.0;
        // Without the left inset, the component sits 10 pixels after the label's own right inset.
        c.insets.left = 0;
        c.anchor = GridBagConstraints.WEST;
        // Only a scroll pane fills both directions; any other component stretches horizontally and
        // keeps its preferred height.
        if (component instanceof JScrollPane)
        {
            c.fill = GridBagConstraints.BOTH;
        }
        else
        {
            c.fill = GridBagConstraints.HORIZONTAL;
        }

        add(component, c);
    }

    public JLabel getLabel()
    {
        return label;
    }
}
