/*
 * Asks the user whether to make a new connection and passes the answer to the controller as either
 * connect or abort. It keeps the controller, the parent window and the popup texts. It builds the
 * popup on each call to showConnectingInteractionDialog.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.NewConnectionRequiredPopup;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;

import javax.swing.JFrame;

public class ConnectingInteractionDialog {
    private final ControllerInterface controller;
    private final Window parentWindow;
    private final String cancelButtonText;
    private final String title;
    private final String message;
    /**
     * Replaced by each call to showConnectingInteractionDialog and exposed only through getDialog.
     */
    private NewConnectionRequiredPopup popup;

    public ConnectingInteractionDialog(ControllerInterface controller, JFrame parentWindow) {
        // Passes the resource strings title first and message second, to match this class's
        // five-argument constructor. CancelOAuthDialog takes them in the opposite order.
        this(controller,
                parentWindow,
                Application.getResources().getString("Connector.CancelAuthentication.Title"),
                Application.getResources().getString("Connector.CancelAuthentication.Message"),
                SaeRes.getString("CANCEL"));
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ConnectingInteractionDialog(ControllerInterface controller,
                                       JFrame parentWindow,
                                       String title,
                                       String message,
                                       String cancelButtonText) {
        this.controller = controller;
        this.parentWindow = parentWindow;
        this.title = title;
        this.message = message;
        this.cancelButtonText = cancelButtonText;
    }

    /**
     * Builds a new popup on every call, so getDialog() returns the latest one, or null before the
     * first call. The chosen button is read right after setVisible, which relies on the popup
     * blocking until it closes. Only the connect button connects, and any other value aborts.
     */
    public void showConnectingInteractionDialog(String text) throws Exception {
        popup = new NewConnectionRequiredPopup(text, parentWindow, title, message, cancelButtonText);
        // Centred over the parent before it is shown, so it opens in the middle of the application
        // window.
        Ui.centerInContainer(popup, parentWindow);
        popup.setVisible(true);
        // For example, a closed popup whose button is anything other than CONNECT_BUTTON leads to
        // handleAbortConnectionButtonClick.
        if (popup.getButton() == NewConnectionRequiredPopup.CONNECT_BUTTON) {
            controller.handleConnectButtonClick();
        } else {
            controller.handleAbortConnectionButtonClick();
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public NewConnectionRequiredPopup getDialog() {
        return popup;
    }
}
