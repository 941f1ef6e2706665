/*
 * Extends OkCancelDialog to offer three choices: disconnect without saving, save and disconnect,
 * or cancel. Each handler writes its choice into the inherited button field and then hides the
 * dialog. Callers read the result through getButton once setVisible returns: 1 means disconnect
 * without saving, 2 means save and disconnect, and 0 means cancel. The description and the labels
 * of the two disconnect buttons come from the resource bundle passed to the constructor. Those
 * buttons and the button panel are created lazily and cached, so repeated calls return the same
 * instances.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The dialog prompting the user on what to do before disconnecting from the BIM 360 project.  */
public final class DisconnectingIntegrationDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The disconnectWithoutSaving button.
     */
    public static final int DISCONNECT_WITHOUT_SAVING_BUTTON = 1;

    /**
     * The saveAndDisconnect button.
     */
    public static final int SAVE_AND_DISCONNECT_BUTTON = 2;

    /**
     * Being transient, the bundle is left out when the dialog is serialized.
     */
    private transient ResourceBundle resourceBundle;

    private JPanel buttonPanel = null;

    private JButton disconnectWithoutSavingButton = null;

    private JButton saveAndDisconnectButton = null;

    /**
     * Constructor for DisconnectingIntegrationDialog.
     * @param ownerWindow The window which should own this dialog.
     * @param title The dialog title.
     * @param resourceBundle The internationalization resource bundle to be used.
     */
    @SuppressFBWarnings({"S508C_NO_SETSIZE", "EI_EXPOSE_REP2"})
    public DisconnectingIntegrationDialog(Window ownerWindow, String title, ResourceBundle resourceBundle)
    {
        super(ownerWindow, title);
        // The bundle is stored before initialize is called, because getCustomComponent and the
        // button getters call resourceBundle.getString and would throw on a null field.
        this.resourceBundle = resourceBundle;
        initialize();
    }

    @SuppressFBWarnings("S508C_NON_TRANSLATABLE_STRING")
    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        // The fixed preferred size of 470 by 70 keeps the dialog width stable, so the HTML
        // description wraps inside it.
        panel.setPreferredSize(new Dimension(470, 70));

        GridBagConstraints panelConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

        // Wrapping the text in html tags lets the JLabel break a long description over several
        // lines instead of one wide line.
        JLabel description = new JLabel(
                "<html>" + resourceBundle.getString("DisconnectingIntegrationDialog.description") + "</html>");
        panel.add(description, panelConstraints);
        // This moves the next component to row 1 while keeping the same insets and weights.
        ++panelConstraints.gridy;

        // An empty label fills the second row, and both rows have weighty 1.0, so any extra height
        // is shared between them.
        panel.add(new JLabel(""), panelConstraints);

        return panel;
    }

    @Override
    protected JPanel getButtonPanel()
    {
        // The panel is built only once, so later calls return the same panel with the same cached
        // buttons.
        if (buttonPanel == null) {
            JPanel leftAlignedFlow = new JPanel(new FlowLayout());
            getButtons().forEach(leftAlignedFlow::add);

            buttonPanel = new JPanel(new BorderLayout());
            // Placing the flow group in the east region of a BorderLayout lines the buttons up
            // against the right edge.
            buttonPanel.add(leftAlignedFlow, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        // A new Vector is built on each call, but the button getters return cached instances, and
        // the order here is the order shown on screen.
        var buttons = new Vector<JButton>();
        buttons.add(getDisconnectWithoutSavingButton());
        buttons.add(getSaveAndDisconnectButton());
        buttons.add(getCancelButton());
        return buttons;
    }

    /**
     * Gets the DisconnectWithoutSavingButton.
     * @return The disconnectWithoutSavingButton.
     */
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public JButton getDisconnectWithoutSavingButton()
    {
        if (disconnectWithoutSavingButton == null) {
            disconnectWithoutSavingButton =
                    new JButton(resourceBundle.getString("DisconnectingIntegrationDialog.button.disconnectWithoutSaving"));
            disconnectWithoutSavingButton.addActionListener(e -> onDisconnectWithoutSaving());
        }
        return disconnectWithoutSavingButton;
    }

    /**
     * Gets the saveAndDisconnectButton.
     * @return The saveAndDisconnectButton.
     */
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public JButton getSaveAndDisconnectButton()
    {
        if (saveAndDisconnectButton == null) {
            saveAndDisconnectButton = new JButton(resourceBundle.getString("DisconnectingIntegrationDialog.button.saveAndDisconnect"));
            saveAndDisconnectButton.addActionListener(e -> onSaveAndDisconnect());
        }
        return saveAndDisconnectButton;
    }

    private void onDisconnectWithoutSaving()
    {
        button = DISCONNECT_WITHOUT_SAVING_BUTTON;
        setVisible(false);
    }

    private void onSaveAndDisconnect()
    {
        button = SAVE_AND_DISCONNECT_BUTTON;
        setVisible(false);
    }

    @Override
    protected void cancelPressed()
    {
        // The value 0 matches neither constant, so DisconnectingInteractionDialog sends it to
        // handleCancelButtonClick.
        button = 0;
        setVisible(false);
    }
}
