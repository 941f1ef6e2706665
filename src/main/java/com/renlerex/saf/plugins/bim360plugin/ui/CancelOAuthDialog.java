/*
 * Builds a dialog from a plain JOptionPane whose only option is a button labelled with the given
 * phrase. A click on that button and a window-close request both run abortConnection, which hides
 * the dialog and then tells the controller to abort. The dialog, button and listener are all
 * created once in the constructor and kept final, so show and hide always act on the same dialog.
 * Hiding is queued on the Swing event thread, so hide may be called from any thread.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.saf.plugins.bim360plugin.controller.BIM360ControllerInterface;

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
 * A dialog displayed while the user completes the OAuth2 authentication, allowing the connection
 * attempt to be aborted.
 */
public class CancelOAuthDialog implements CancelOAuthDialogViewElementInterface
{
    private final BIM360ControllerInterface controller;
    private final JDialog dialog;
    private final WindowListener windowListener;
    private final JButton dialogButton;

    /**
     * Creates the "Cancel" dialog.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public CancelOAuthDialog(BIM360ControllerInterface controller, Component parentComponent, String authDialogText,
            String dialogTitle, String buttonPhrase)
    {
        this.controller = controller;
        // The button must exist before the option pane is built, because the pane takes it as its
        // only option.
        this.dialogButton = createButton(buttonPhrase);
        JOptionPane pane = createOptionPane(authDialogText, dialogButton);
        this.dialog = pane.createDialog(parentComponent, dialogTitle);
        // Closing the window from its title bar ends the same way as pressing the button, so the
        // controller hears of the abort either way.
        this.windowListener = new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent windowEvent)
            {
                abortConnection();
            }
        };
        dialog.addWindowListener(windowListener);
    }

    @Override
    public void show()
    {
        dialog.setVisible(true);
    }

    private JOptionPane createOptionPane(String authDialogText, JButton cancelButton)
    {
        JOptionPane pane = new JOptionPane();
        pane.setMessage(authDialogText);
        pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
        // Passing the button itself as the only option replaces the pane's default OK button, so
        // this one control is all the user sees.
        pane.setOptions(new Object[] {cancelButton});
        return pane;
    }

    private JButton createButton(final String buttonPhrase)
    {
        JButton button = new JButton(buttonPhrase);
        button.addActionListener(event -> abortConnection());
        return button;
    }

    private void abortConnection()
    {
        // Because hide only queues the change, the dialog becomes invisible after the current
        // event ends, which is after the controller call returns when this runs on the event
        // thread.
        hide();
        controller.handleAbortConnectionButtonClick();
    }

    @Override
    public void hide()
    {
        if (dialog != null) {
            SwingUtilities.invokeLater(() -> dialog.setVisible(false));
        }
    }

    @VisibleForTesting
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public JDialog getDialog()
    {
        return dialog;
    }

    @VisibleForTesting
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public WindowListener getListener()
    {
        return windowListener;
    }

    @VisibleForTesting
    @SuppressFBWarnings({"EI_EXPOSE_REP"})
    public JButton getDialogButton()
    {
        return dialogButton;
    }

}
