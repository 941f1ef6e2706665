/*
 * Adapts the modal material dialog for picking a paint color by swapping in its own title and
 * replacing the OK/Cancel row with three buttons that add a remove-paint choice. Each button
 * stores its code in the shared button field and hides the dialog, so the modal show call returns
 * and the caller then reads getButton.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Setting dialog for selecting a paint color.
 *
 */
@ExtensionInterface
public class PaintSettingDialog
    extends MaterialSettingDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Returned from getButton when the user requests removal of the paint.
     */
    public static final int REMOVE_PAINT_BUTTON = 2;

    private JButton removePaintButton = null;

    /**
     * Creates a dialog owned by the given parent frame.
     *
     * @param owner the parent frame
     */
    public PaintSettingDialog(JFrame owner)
    {
        super(owner);
    }

    /**
     * Called while the superclass sets up the dialog, so the window gets the paint title from the
     * plugin resources.
     */
    @Override
    protected String getTitleString()
    {
        return Java3dPlugin.getInstance().getResources().getString("PaintSettingDialog.TITLE");
    }

    private JButton createRemovePaintButton()
    {
        if (removePaintButton == null) {
            removePaintButton = new JButton();

            String buttonText =
                Java3dPlugin.getInstance().getResources().getString("PaintSettingDialog.REMOVE_PAINT");
            removePaintButton.setText(buttonText);

            removePaintButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // REMOVE_PAINT_BUTTON is 2, the same value as the inherited RESET_BUTTON, so
                    // getButton reports 2; the next setVisible(true) resets it to CANCEL_BUTTON.
                    button = REMOVE_PAINT_BUTTON;
                    setVisible(false);
                }
            });
        }
        return removePaintButton;
    }

    /**
     * The superclass calls this while building its content panel during construction, so this
     * override decides which buttons appear.
     */
    @Override
    protected JPanel getButtonPanel()
    {
        if (buttonPanel == null) {
            // Only this first cell has weightx 1, so it takes all spare width and, anchored east,
            // pushes the three buttons to the right edge.
            GridBagConstraints removePaintConstraints = new GridBagConstraints();
            removePaintConstraints.insets = new Insets(10, 10, 10, 10);
            removePaintConstraints.anchor = GridBagConstraints.EAST;
            removePaintConstraints.gridx = 0;
            removePaintConstraints.gridy = 0;
            removePaintConstraints.weightx = 1d;

            GridBagConstraints okConstraints = new GridBagConstraints();
            okConstraints.anchor = GridBagConstraints.EAST;
            // A zero left inset leaves one 10-pixel gap between neighbouring buttons, which comes
            // from each button's right inset.
            okConstraints.insets = new Insets(10, 0, 10, 10);
            okConstraints.gridx = 1;
            okConstraints.gridy = 0;

            GridBagConstraints cancelConstraints = new GridBagConstraints();
            cancelConstraints.anchor = GridBagConstraints.EAST;
            cancelConstraints.insets = new Insets(10, 0, 10, 10);
            cancelConstraints.gridx = 2;
            cancelConstraints.gridy = 0;
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            buttonPanel.add(createRemovePaintButton(), removePaintConstraints);
            buttonPanel.add(getOkButton(), okConstraints);
            buttonPanel.add(getCancelButton(), cancelConstraints);
        }
        return buttonPanel;
    }
}
