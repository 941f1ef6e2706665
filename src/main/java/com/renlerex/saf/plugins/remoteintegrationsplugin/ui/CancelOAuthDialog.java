/*
 * Shows a one-button dialog that lets the user stop an OAuth authorisation in progress. Pressing
 * the button and closing the window both go through abortConnection, which hides the dialog and
 * then asks the controller to abort. The dialog is built once in the constructor and reused by
 * show and hide, and the getters hand the built Swing parts to tests.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Dialog for allowing the user to cancel the OAuth authorisation process.
 */
public class CancelOAuthDialog implements CancelOAuthDialogViewElementInterface {
    private final ControllerInterface controller;
    private final JDialog dialog;
    private final WindowListener windowListener;
    private final JButton dialogButton;

    /**
     * Reads the message, title and button text from resources and passes them in that order:
     * message before title.
     */
    public CancelOAuthDialog(ControllerInterface ci, Component component) {
        this(ci,
                component,
                Application.getResources().getString("Connector.CancelAuthentication.Message"),
                Application.getResources().getString("Connector.CancelAuthentication.Title"),
                SaeRes.getString("CANCEL"));
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public CancelOAuthDialog(ControllerInterface controller,
                             Component component,
                             String message,
                             String title,
                             String cancelButtonText) {
        this.controller = controller;
        dialogButton = createDialogButton(cancelButtonText);
        // The custom button is the pane's only option, so it replaces JOptionPane's standard
        // buttons.
        dialog = createOptionPane(message, dialogButton).createDialog(component, title);
        // Closing the window from its frame does the same as pressing Cancel, so the controller is
        // told about the abort either way.
        windowListener = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                abortConnection();
            }
        };

        dialog.addWindowListener(windowListener);
    }

    @Override
    public void show() {
        dialog.setVisible(true);
    }

    private JOptionPane createOptionPane(String message, JButton button) {
        JOptionPane op = new JOptionPane();
        op.setMessage(message);
        op.setMessageType(JOptionPane.PLAIN_MESSAGE);
        op.setOptions(new Object[]{button});
        return op;
    }

    private JButton createDialogButton(String text) {
        JButton cancelButton = new JButton(text);
        cancelButton.addActionListener(e -> abortConnection());
        return cancelButton;
    }

    private void abortConnection() {
        // hide only queues the hiding, so the controller is notified before the dialog actually
        // disappears.
        hide();
        controller.handleAbortConnectionButtonClick();
    }

    @Override
    public void hide() {
        if (dialog != null) {
            // Queued with invokeLater so the change runs on the event dispatch thread even when
            // hide is called from another thread.
            SwingUtilities.invokeLater(() -> dialog.setVisible(false));
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JDialog getDialog() {
        return dialog;
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public WindowListener getListener() {
        return windowListener;
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JButton getDialogButton() {
        return dialogButton;
    }
}
