/*
 * Swing panel showing the BIM 360 icon, title, description, a user label and one of two buttons:
 * connect or disconnect. Both buttons start hidden in the same grid cell. The controller decides
 * which one to show through showConnectButton or showDisconnectButton, and each of these hides the
 * other. A click disables its button and hands the event to the controller. The button is enabled
 * again when the controller shows it, or when the controller call throws. All texts come from the
 * given resource bundle, and getString throws for any key it lacks.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.bim360plugin.controller.BIM360ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A plugin status view. The view depends on the plugin state that is established from controller.
 */
@SuppressFBWarnings({ "S508C_NO_SETLABELFOR", "S508C_NON_TRANSLATABLE_STRING", "SEC_SIDE_EFFECT_CONSTRUCTOR" })
public class BIM360IntegrationPanel extends JPanel implements BIM360IntegrationPanelViewElementInterface
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;
    // Transient, so it is not written during serialization and is null in a deserialized panel.
    private transient BIM360ControllerInterface controller;
    private transient ResourceBundle resources;
    private final LicenseRequirement licenseRequirement;

    private final JLabel userLabel = new JLabel("");
    private JButton connectButton;
    private JButton disconnectButton;

    private ConnectAction connectAction = null;
    private DisconnectAction disconnectAction = null;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public BIM360IntegrationPanel(BIM360ControllerInterface controller,
                                  ResourceBundle resources,
                                  LicenseRequirement licenseRequirement) {
        super(new GridBagLayout());
        this.licenseRequirement = licenseRequirement;
        this.controller = controller;
        this.resources = resources;
        this.connectButton = new JButton(resources.getString("Bim360IntegrationPanel.button.connect"));
        this.disconnectButton = new JButton(resources.getString("Bim360IntegrationPanel.button.disconnect"));
        setOpaque(false);

        GridBagConstraints c = new GridBagConstraints();
        c.weighty = 1; // Fill vertical space
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.WEST;
        c.gridy = 0;
        c.gridx = 0;
        c.insets = new Insets(10, 0, 10, 0);
        // The icon spans rows 0 to 2, beside the title, description and user label; the buttons go
        // in row 3.
        c.gridheight = 3;
        add(new JLabel(Icons.getIcon("/icons/integrations/bim360_48x48.png")), c);

        // Show BIM 360 title
        c.gridheight = 1;
        // Column 1 holds every text row and the button cell.
        c.gridx++;
        c.insets = new Insets(10, 10, 0, 0);
        JLabel titleLabel = new JLabel(resources.getString("Bim360IntegrationPanel.title"));
        // 20-point font derived from a plain label's default font.
        titleLabel.setFont(new JLabel().getFont().deriveFont(20f));
        add(titleLabel, c);
        c.gridy++;

        // Show description text
        c.insets.top = 4;
        add(new JLabel(resources.getString("Bim360IntegrationPanel.description")), c);
        c.gridy++;

        // Initially empty user link
        c.insets.top = 16;
        this.userLabel.setForeground(Color.decode("#369AFF"));
        add(this.userLabel, c);
        c.gridy++;

        // Show "connect" button
        c.insets.top = Utils.isMac ? 6 : 10;
        c.insets.left = Utils.isMac ? 4 : 10;
        c.insets.bottom = 0;

        // The actions must exist before the listeners are added below. addActionListener reads the
        // fields directly and would otherwise get null.
        getConnectAction();
        getDisconnectAction();

        this.connectButton.addActionListener(connectAction);
        this.connectButton.setVisible(false);
        // Both buttons share gridx 1, gridy 3, and only one is made visible at a time.
        add(this.connectButton, c);

        this.disconnectButton.addActionListener(disconnectAction);
        this.disconnectButton.setVisible(false);
        add(this.disconnectButton, c);

        c.gridx++;
        c.weightx = 1; // Fill horizontal space
        // An empty label in column 2 with weightx 1 takes the spare width, which keeps the content
        // pinned to the left.
        add(new JLabel(), c);
    }

    // Creates the action on the first call and reuses it after that.
    private AbstractSafAction getConnectAction() {
        if (this.connectAction == null) {
            this.connectAction = new ConnectAction();
        }
        return this.connectAction;
    }

    private AbstractSafAction getDisconnectAction() {
        if (this.disconnectAction == null) {
            this.disconnectAction = new DisconnectAction();
        }
        return this.disconnectAction;
    }

    @Override
    public void showDisconnectButton() {
        hideConnectButton();
        this.disconnectButton.setVisible(true);
        // Re-enables the button that DisconnectAction disabled on click.
        this.disconnectButton.setEnabled(true);
    }

    @Override
    public void showConnectButton() {
        hideDisconnectButton();
        this.connectButton.setVisible(true);
        // Re-enables the button that ConnectAction disabled on click.
        this.connectButton.setEnabled(true);
    }

    @Override
    public void showUserLink(String username) {
        userLabel.setText(username);
    }

    @Override
    public void hideUserLink() {
        // A single space, rather than empty text, keeps the label's line height, so the button row
        // below does not move up.
        userLabel.setText(" ");
    }

    private void hideConnectButton() {
        this.connectButton.setVisible(false);
    }

    private void hideDisconnectButton() {
        this.disconnectButton.setVisible(false);
    }

    @Override
    public void updateUiWrapper() {
        // updateUI re-applies the current look and feel to this panel.
        updateUI();
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JButton getConnectButton() {
        return this.connectButton;
    }

    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public JButton getDisconnectButton() {
        return this.disconnectButton;
    }

    /**
     * Defines the action performed when the button "Connect" is pressed.
     */
    private class ConnectAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ConnectAction() {
            super("Bim360IntegrationPanel.ConnectAction", resources, licenseRequirement);
            super.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            try {
                // Disabled before the controller call so repeated clicks do nothing.
                // showConnectButton enables it again, or the catch below if the call fails.
                connectButton.setEnabled(false);
                controller.handleConnectButtonClick();
            } catch (Exception e) {
                logger.error("Bim360IntegrationPanel.ConnectAction.performAction failed", e);
                connectButton.setEnabled(true);
            }
        }
    }

    // Follows the same pattern as ConnectAction, but for the disconnect button and
    // controller.handleDisconnectButtonClick.
    private class DisconnectAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        protected DisconnectAction() {
            super("Bim360IntegrationPanel.DisconnectAction", resources, licenseRequirement);
            super.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            try {
                // Disabled before the controller call so repeated clicks do nothing.
                // showDisconnectButton enables it again, or the catch below if the call fails.
                disconnectButton.setEnabled(false);
                controller.handleDisconnectButtonClick();
            } catch (Exception e) {
                logger.error("Bim360IntegrationPanel.DisconnectAction.performAction failed", e);
                disconnectButton.setEnabled(true);
            }
        }
    }
}
