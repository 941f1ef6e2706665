/*
 * A single shared controller that sits between the BIM360 plugin and its user interface.
 * injectDependencies stores the plugin and builds the cancel-OAuth dialog, the connecting and
 * disconnecting dialogs and, unless headless, the integration panel. The button handlers pass the
 * user's actions to the plugin and then adjust the panel. The plugin reports back through
 * blockUserInteraction, unblockUserInteraction, updateUI and the dialog show methods.
 * injectDependencies or the setters must run before any handler or callback, because these
 * dereference plugin and the view fields without null checks.
 */
package com.renlerex.saf.plugins.bim360plugin.controller;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanel;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.connectionstates.DisconnectedState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialogViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.ConnectingInteractionDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingInteractionDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Connects the BIM360 plugin with its integration panel and dialogs, and handles the user's actions in them.
 */
public final class BIM360Controller implements ControllerInterface {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object and
     * every caller shares its plugin and view fields.
     */
    private static final BIM360Controller instance = new BIM360Controller();
    private BIM360Plugin plugin;

    private CancelOAuthDialogViewElementInterface cancelOAuthDialog;
    private IntegrationPanelViewElementInterface integrationPanel;
    private DisconnectingInteractionDialog disconnectingDialog;
    private ConnectingInteractionDialog connectingDialog;

    private BIM360Controller() {
    }

    @SuppressFBWarnings(value = "MS_EXPOSE_REP")
    public static synchronized BIM360Controller getInstance() {
        return instance;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP2")
    public void injectDependencies(final BIM360Plugin bim360plugin, final ResourceBundle resourceBundle,
                                   final List<String> cancelTexts, final List<String> connectingTexts,
                                   final boolean headless) {
        plugin = bim360plugin;
        // Each view is built only while its field is still null. A repeated injectDependencies
        // call replaces the plugin but keeps existing views, including any set earlier through the
        // setters. cancelTexts and connectingTexts must each hold at least three entries, or get
        // throws IndexOutOfBoundsException.
        if (cancelOAuthDialog == null) {
            cancelOAuthDialog = new CancelOAuthDialog(this, Application.getApplication().getFrame(),
                                                      cancelTexts.get(0), cancelTexts.get(1), cancelTexts.get(2));
        }
        if (connectingDialog == null) {
            connectingDialog = new ConnectingInteractionDialog(this, Application.getApplication().getFrame(),
                                                               connectingTexts.get(0), connectingTexts.get(1),
                                                               connectingTexts.get(2));
        }
        if (disconnectingDialog == null) {
            disconnectingDialog = new DisconnectingInteractionDialog(this, Application.getApplication().getFrame(),
                                                                     resourceBundle);
        }

        // In headless mode the panel is not created, so it stays null unless
        // setBIM360IntegrationPanel supplies one, and methods that touch the panel would then
        // throw.
        if (!headless && integrationPanel == null) {
            String panelTitle = resourceBundle.getString("IntegrationPanel.title");
            String panelDescription = resourceBundle.getString("IntegrationPanel.description");
            ImageIcon panelIcon = Icons.getIcon(resourceBundle.getString("IntegrationPanel.icon"));
            integrationPanel = new IntegrationPanel(this, panelTitle, panelDescription, panelIcon,
                                                    LicenseRequirement.INTEGRATIONS_NATIVE);
        }
    }

    /**
     * These setters overwrite unconditionally, and because injectDependencies only fills null
     * fields, a view set here before injection is kept.
     */
    public void setCancelOAuthDialog(final CancelOAuthDialogViewElementInterface cancelOAuthDialog) {
        this.cancelOAuthDialog = cancelOAuthDialog;
    }

    public void setBIM360IntegrationPanel(final IntegrationPanelViewElementInterface bim360IntegrationPanel) {
        this.integrationPanel = bim360IntegrationPanel;
    }

    public void setDisconnectingInteractionDialog(final DisconnectingInteractionDialog disconnectingDialog) {
        this.disconnectingDialog = disconnectingDialog;
    }

    public void setConnectingInteractionDialog(final ConnectingInteractionDialog connectingDialog) {
        this.connectingDialog = connectingDialog;
    }

    @Override
    public void handleConnectButtonClick() throws Exception {
        // One button toggles: an authenticated plugin starts disconnecting, otherwise
        // authentication starts.
        if (plugin.isAuthenticated()) {
            plugin.startDisconnecting();
        } else {
            plugin.startAuthentication();
        }
    }

    @Override
    public void handleDisconnectWithoutSavingButtonClick() {
        // The two disconnect handlers differ only in the boolean passed to plugin.disconnect, and
        // both then hide the user link.
        plugin.disconnect(false);
        integrationPanel.hideUserLink();
    }

    @Override
    public void handleSaveAndDisconnectButtonClick() {
        plugin.disconnect(true);
        integrationPanel.hideUserLink();
    }

    @Override
    public void handleCancelButtonClick() {
        // After the plugin cancels the disconnect, the disconnect button is shown again.
        plugin.cancelDisconnect();
        integrationPanel.showDisconnectButton();
    }

    @Override
    public void handleAbortConnectionButtonClick() {
        plugin.abortConnection();
    }

    @Override
    public ResourceBundle getResources() {
        return plugin.getResources();
    }

    /**
     * Report that the user is required to go through authentication.
     */
    public void blockUserInteraction() {
        cancelOAuthDialog.show();
    }

    /**
     * Report that the user authentication is complete.
     */
    public void unblockUserInteraction(final String userName) {
        // Closes the authentication dialog before the panel shows the signed-in user's link.
        cancelOAuthDialog.hide();
        integrationPanel.showUserLink(userName);
    }

    public void updateUI(final ConnectionState state) {
        toggleConnectDisconnectButtonsVisibility(state);
        integrationPanel.updateUiWrapper();
    }

    public void toggleConnectDisconnectButtonsVisibility(final ConnectionState state) {
        // Only a DisconnectedState shows the connect button and hides the user link. Every other
        // state, and also null (instanceof is false for null), shows the disconnect button.
        if (state instanceof DisconnectedState) {
            integrationPanel.showConnectButton();
            integrationPanel.hideUserLink();
        } else {
            integrationPanel.showDisconnectButton();
        }
    }

    public void showDisconnectingInteractionDialog(final String userName) {
        disconnectingDialog.showDisconnectingInteractionDialog(userName);
    }

    public void showConnectingInteractionDialog(final String userName) throws Exception {
        connectingDialog.showConnectingInteractionDialog(userName);
    }

    public IntegrationPanelViewElementInterface getPanel() {
        return integrationPanel;
    }
}
