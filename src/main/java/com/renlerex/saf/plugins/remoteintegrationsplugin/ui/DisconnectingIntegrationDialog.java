/*
 * Builds a three-choice dialog on top of OkCancelDialog: disconnect without saving, save and
 * disconnect, or cancel. Each button stores its code in the inherited button field and hides the
 * dialog, so a caller that shows the dialog can then read the choice with getButton. The body is
 * one HTML label, formatted from a description in the application resources and an integration
 * title from the bundle passed in. The buttons and the button panel are created lazily and cached,
 * so repeated calls return the same instances.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for disconnecting integration.
 */
public final class DisconnectingIntegrationDialog extends OkCancelDialog {
    /**
     * The application bundle supplies this dialog's own strings, the description and the two
     * button labels. The instance field bundle supplies only the integration title.
     */
    private static final ResourceBundle resourceBundle = Application.getResources();
    private static final long serialVersionUID = 1L;

    /**
     * These codes are stored in button, and cancelPressed stores 0, so each code must stay
     * distinct and nonzero for callers to tell the choices apart.
     */
    public static final int DISCONNECT_WITHOUT_SAVING_BUTTON = 1;
    public static final int SAVE_AND_DISCONNECT_BUTTON = 2;

    /**
     * Marked transient, so serialization skips it.
     */
    private transient ResourceBundle bundle;
    private JPanel buttonPanel = null;
    private JButton disconnectWithoutSavingButton = null;
    private JButton saveAndDisconnectButton = null;

    /**
     * Creates dialog for saving or disconnecting integration.
     *
     * @param parent The parent window for the new dialog.
     * @param title Title of the dialog.
     * @param resourceBundle Resource bundle for loading localized strings.
     */
    @SuppressFBWarnings({"S508C_NO_SETSIZE", "EI_EXPOSE_REP2"})
    public DisconnectingIntegrationDialog(Window parent,
                                          String title,
                                          ResourceBundle resourceBundle) {
        super(parent, title);
        this.bundle = resourceBundle;
        initialize();
    }

    @Override
    @SuppressFBWarnings("S508C_NON_TRANSLATABLE_STRING")
    protected JComponent getCustomComponent() {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        // Fixes the preferred content size at 470 by 70 pixels. The HTML label wraps its text
        // inside that width.
        contentPanel.setPreferredSize(new Dimension(470, 70));
        GridBagConstraints contentConstraints = new GridBagConstraints(0,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0);
        // MessageFormat puts the integration title into the description's placeholder. For
        // example, "Disconnect {0}?" with the title "Integrations" gives "Disconnect
        // Integrations?".
        String dialogDescription = MessageFormat.format(resourceBundle.getString("DisconnectingIntegrationDialog.description"),
                bundle.getString("IntegrationPanel.title"));
        contentPanel.add(new JLabel("<html>" + dialogDescription + "</html>"), contentConstraints);
        // An empty label fills the second row (gridy 1). Both rows have weighty 1.0, so they split
        // the extra height.
        contentConstraints.gridy++;
        contentPanel.add(new JLabel(""), contentConstraints);

        return contentPanel;
    }

    @Override
    protected JPanel getButtonPanel() {
        // Built on the first call and cached. The buttons sit in a FlowLayout panel placed EAST in
        // a BorderLayout, which right-aligns them.
        if (buttonPanel == null) {
            JPanel inputPanel = new JPanel(new FlowLayout());
            Iterator<JButton> iter = getButtons().iterator();
            while (iter.hasNext()) {
                inputPanel.add(iter.next());
            }
            buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(inputPanel, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    @Override
    protected Vector<JButton> getButtons() {
        // A new Vector on each call, but the lazy getters return the same button instances, so no
        // listeners are duplicated. The list order is the order the buttons appear, left to right.
        Vector<JButton> buttons = new Vector<>();
        buttons.add(getDisconnectWithoutSavingButton());
        buttons.add(getSaveAndDisconnectButton());
        buttons.add(getCancelButton());
        return buttons;
    }

    /**
     * Method for disconnecting integration without saving.
     *
     * @return the button for disconnecting without saving.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JButton getDisconnectWithoutSavingButton() {
        // Created once, so the action listener is attached only once however often getButtons
        // runs.
        if (disconnectWithoutSavingButton == null) {
            disconnectWithoutSavingButton = new JButton(resourceBundle.getString("DisconnectingIntegrationDialog.button.disconnectWithoutSaving"));
            disconnectWithoutSavingButton.addActionListener((ActionEvent e) -> disconnectWithoutSaving());
        }
        return disconnectWithoutSavingButton;
    }

    /**
     * Method for saving and disconnecting integration.
     *
     * @return the button for saving and disconnecting.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JButton getSaveAndDisconnectButton() {
        if (saveAndDisconnectButton == null) {
            saveAndDisconnectButton = new JButton(resourceBundle.getString("DisconnectingIntegrationDialog.button.saveAndDisconnect"));
            saveAndDisconnectButton.addActionListener((ActionEvent e) -> saveAndDisconnect());
        }
        return saveAndDisconnectButton;
    }

    private void disconnectWithoutSaving() {
        button = DISCONNECT_WITHOUT_SAVING_BUTTON;
        setVisible(false);
    }

    private void saveAndDisconnect() {
        button = SAVE_AND_DISCONNECT_BUTTON;
        setVisible(false);
    }

    @Override
    protected void cancelPressed() {
        // Stores 0, which matches neither disconnect code, so callers treat it as no disconnect.
        button = 0;
        setVisible(false);
    }
}
