/*
 * Asks the user how to disconnect and passes the answer to one of three controller handlers. Each
 * call builds a fresh DisconnectingIntegrationDialog with the given message as its title. It
 * centres the dialog over the parent, shows it and then reads the recorded button code. The last
 * dialog stays available to tests through getDialog.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class DisconnectingInteractionDialog {
    private final ControllerInterface controller;
    private final ResourceBundle bundle;
    private final Window parentWindow;
    private DisconnectingIntegrationDialog dialog;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public DisconnectingInteractionDialog(ControllerInterface controller, JFrame parentWindow, ResourceBundle bundle) {
        this.controller = controller;
        this.bundle = bundle;
        this.parentWindow = parentWindow;
    }

    public void showDisconnectingInteractionDialog(String message) {
        dialog = new DisconnectingIntegrationDialog(parentWindow, message, bundle);
        Ui.centerInContainer(dialog, parentWindow);
        // Reading getButton on the next line relies on setVisible returning only after a button
        // has hidden the dialog.
        dialog.setVisible(true);
        if (dialog.getButton() == DisconnectingIntegrationDialog.DISCONNECT_WITHOUT_SAVING_BUTTON) {
            controller.handleDisconnectWithoutSavingButtonClick();
        } else if (dialog.getButton() == DisconnectingIntegrationDialog.SAVE_AND_DISCONNECT_BUTTON) {
            controller.handleSaveAndDisconnectButtonClick();
        } else {
            controller.handleCancelButtonClick();
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public DisconnectingIntegrationDialog getDialog() {
        return dialog;
    }
}
