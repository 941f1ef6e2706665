/*
 * Asks the user whether to connect and passes the answer to the controller. Each call to
 * showConnectingInteractionDialog builds a new NewConnectionRequiredPopup from the stored owner,
 * title and button texts, centres it on the owner and shows it. It then reads which button was
 * pressed. Only CONNECT_BUTTON leads to a connect, and any other result is reported as an abort.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.NewConnectionRequiredPopup;
import com.renlerex.saf.plugins.bim360plugin.controller.BIM360ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;

import javax.swing.JFrame;

/**
 * This holds the code for the interaction dialog that asks users whether to connect to
 * BIM360.
 *
 */
public class ConnectingInteractionDialog
{
    private final BIM360ControllerInterface controller;
    private final Window owner;
    private final String title;
    private final String connectText;
    private final String cancelText;
    private NewConnectionRequiredPopup popup;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ConnectingInteractionDialog(BIM360ControllerInterface controller, JFrame owner, String title, String connectText,
            String cancelText)
    {
        this.controller = controller;
        this.owner = owner;
        this.title = title;
        this.connectText = connectText;
        this.cancelText = cancelText;
    }

    /**
     * Shows a interaction dialog for the user.
     *
     * @param message  the body of the notification dialog.
     */
    public void showConnectingInteractionDialog(final String message)
    {
        // A new popup is built on each call and kept in popup, so getDialog returns the one shown
        // most recently.
        popup = new NewConnectionRequiredPopup(message, this.owner, this.title, this.connectText, this.cancelText);
        Ui.centerInContainer(popup, owner);
        popup.setVisible(true);
        // The button is read as soon as setVisible returns, and any value other than
        // CONNECT_BUTTON falls through to the abort branch.
        if (popup.getButton() == NewConnectionRequiredPopup.CONNECT_BUTTON) {
            controller.handleConnectButtonClick();
        } else {
            controller.handleAbortConnectionButtonClick();
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public NewConnectionRequiredPopup getDialog() {return popup;}
}
