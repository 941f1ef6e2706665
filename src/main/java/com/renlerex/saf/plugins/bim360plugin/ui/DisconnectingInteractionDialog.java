package com.renlerex.saf.plugins.bim360plugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.bim360plugin.controller.BIM360ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * This holds the code for the interaction dialog that allows users to disconnect from
 * BIM360. The user will be asked whether to save before disconnecting.
 *
 */
public class DisconnectingInteractionDialog
{
    private final BIM360ControllerInterface controller;
    private final ResourceBundle resourceBundle;
    private final Window owner;
    private DisconnectingIntegrationDialog dialog;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public DisconnectingInteractionDialog(BIM360ControllerInterface controller, JFrame owner, ResourceBundle resourceBundle)
    {
        this.controller = controller;
        this.resourceBundle = resourceBundle;
        this.owner = owner;
    }

    /**
     * Shows a interaction dialog for the user.
     *
     * @param message the body of the notification dialog.
     */
    public void showDisconnectingInteractionDialog(final String message)
    {
        // The message is passed as the dialog title; the body text comes from the resource bundle.
        this.dialog = new DisconnectingIntegrationDialog(owner, message, resourceBundle);
        Ui.centerInContainer(dialog, owner);
        // The choice is read right after this call, so the dialog must block until the user picks
        // a button.
        dialog.setVisible(true);
        if (dialog.getButton() == DisconnectingIntegrationDialog.DISCONNECT_WITHOUT_SAVING_BUTTON) {
            controller.handleDisconnectWithoutSavingButtonClick();
        } else if (dialog.getButton() == DisconnectingIntegrationDialog.SAVE_AND_DISCONNECT_BUTTON) {
            controller.handleSaveAndDisconnectButtonClick();
        } else {
            // Any other code, including 0 from cancel, goes to the cancel handler.
            controller.handleCancelButtonClick();
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public DisconnectingIntegrationDialog getDialog()
    {
        return dialog;
    }
}
