package com.renlerex.saf.plugins.trimbleconnectplugin.controller;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanel;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialogViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.ConnectingInteractionDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingInteractionDialog;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates.DisconnectedState;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Class that controls all the user interactions. One and only one instance of this class per
 * plugin must exist and this instance is passed to the UI elements.
 */
public final class TrimbleConnectController implements ControllerInterface {

    /**
     * Created eagerly at class load, so getInstance never builds a second instance.
     */
    private static final TrimbleConnectController instance = new TrimbleConnectController();

    private TrimbleConnectPlugin plugin;

    private CancelOAuthDialogViewElementInterface cancelOAuthDialog;

    private IntegrationPanelViewElementInterface integrationPanel;

    private DisconnectingInteractionDialog disconnectingDialog;

    private ConnectingInteractionDialog connectingDialog;

    private TrimbleConnectController() {
        // singleton, use getInstance()
    }

    /**
     * Returns the one and only instance of the controller.
     * This method is only meant for plugin implementation.
     *
     * @return the instance of the controller
     */
    @SuppressFBWarnings("MS_EXPOSE_REP")
    public synchronized static TrimbleConnectController getInstance() {
        return instance;
    }

    /**
     * Inject the plugin into the controller.
     *
     * @param plugin                 Reference to plugin.
     * @param resources              Resources needed by the controller.
     * @param oAuthDialogTexts       Texts needed by the OAuth dialog.
     * @param confirmationDialogText Text needed by the confirmation dialog.
     * @param noPanel                True if no integration panel should be created, false otherwise.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void injectDependencies(TrimbleConnectPlugin plugin,
        ResourceBundle resources,
        List<String> oAuthDialogTexts,
        List<String> confirmationDialogText,
        boolean noPanel) {
        // The plugin is replaced on every call. The dialogs and the panel are built only on the
        // first call, so later calls with other texts or resources leave them unchanged.
        this.plugin = plugin;
        if (cancelOAuthDialog == null) {
            // oAuthDialogTexts must hold at least three entries, used in order 0, 1, 2. Fewer
            // throws IndexOutOfBoundsException.
            cancelOAuthDialog =
                new CancelOAuthDialog(this, Application.getApplication().getFrame(), oAuthDialogTexts.get(0),
                    oAuthDialogTexts.get(1), oAuthDialogTexts.get(2));
        }
        if (connectingDialog == null) {
            // confirmationDialogText has the same rule: at least three entries, used in order.
            connectingDialog =
                new ConnectingInteractionDialog(this, Application.getApplication().getFrame(), confirmationDialogText.get(0),
                    confirmationDialogText.get(1), confirmationDialogText.get(2));
        }
        if (disconnectingDialog == null) {
            disconnectingDialog = new DisconnectingInteractionDialog(this, Application.getApplication().getFrame(), resources);
        }
        // With noPanel the panel stays null. Every method below that uses integrationPanel needs a
        // call without noPanel first.
        if (noPanel || integrationPanel != null) {
            return;
        }
        // These keys must exist in the bundle, or getString throws MissingResourceException.
        String title = resources.getString("IntegrationPanel.title");
        String description = resources.getString("IntegrationPanel.description");
        ImageIcon icon = Icons.getIcon(resources.getString("IntegrationPanel.icon"));
        integrationPanel = new IntegrationPanel(this, title, description, icon, LicenseRequirement.INTEGRATIONS_NATIVE);
    }

    /**
     * Sets the cancelOAuthDialog of the integration. This method is meant for tests.
     *
     * @param dialog the dialog to use
     */
    public void setCancelOAuthDialog(CancelOAuthDialogViewElementInterface dialog) {
        cancelOAuthDialog = dialog;
    }

    /**
     * Sets the disconnectingDialog of the integration. This method is meant for tests.
     *
     * @param dialog the dialog to use
     */
    public void setDisconnectingInteractionDialog(DisconnectingInteractionDialog dialog) {
        disconnectingDialog = dialog;
    }

    /**
     * Sets the connectingDialog of the integration. This method is meant for tests.
     *
     * @param dialog the dialog to use
     */
    public void setConnectingInteractionDialog(ConnectingInteractionDialog dialog) {
        connectingDialog = dialog;
    }

    @Override
    public void handleConnectButtonClick() {
        // One button serves as both connect and disconnect, chosen by the current authentication
        // state.
        if (plugin.isAuthenticated()) {
            plugin.startDisconnecting();
        } else {
            plugin.startAuthentication();
        }
    }

    @Override
    public void handleDisconnectWithoutSavingButtonClick() {
        // The user link is hidden whether or not the data was saved first.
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
        // Cancelling keeps the connection, so the disconnect button returns.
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
     * Block any user interaction based on the given parameters. Shows a modal dialog so it does
     * not complete until the dialog is hidden again.
     */
    public void blockUserInteraction() {
        cancelOAuthDialog.show();
    }

    /**
     * Unblocks user interaction.
     *
     * @param userNameLink the user link shown in the integration panel
     */
    public void unblockUserInteraction(String userNameLink) {
        // The modal dialog is hidden before the link is shown, so the panel update is not behind
        // the dialog.
        cancelOAuthDialog.hide();
        integrationPanel.showUserLink(userNameLink);
    }

    /**
     * Updates the UI information based on the given Trimble Connection state.
     *
     * @param outState connection state
     */
    public void updateUI(ConnectionState outState) {
        toggleConnectDisconnectButtonsVisibility(outState);
        integrationPanel.updateUiWrapper();
    }

    /**
     * Toggles the visibility for connect/disconnect buttons based on current connection status.
     * At one time only one button can be shown.
     *
     */
    public void toggleConnectDisconnectButtonsVisibility(ConnectionState outState) {
        // Only DisconnectedState shows the connect button. Every other state, including ones still
        // in progress, shows the disconnect button.
        if (outState instanceof DisconnectedState) {
            integrationPanel.showConnectButton();
            integrationPanel.hideUserLink();
        } else {
            integrationPanel.showDisconnectButton();
        }
    }

    /**
     * Shows the disconnecting dialog for the given service. The disconnectingDialog field must be
     * set by injectDependencies or the setter first.
     */
    public void showDisconnectingInteractionDialog(String serviceName) {
        disconnectingDialog.showDisconnectingInteractionDialog(serviceName);
    }

    /**
     * Shows the connecting interaction dialog for the given service.
     */
    public void showConnectingInteractionDialog(String serviceName) throws Exception {
        // Exceptions from the dialog pass straight to the caller.
        connectingDialog.showConnectingInteractionDialog(serviceName);
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public IntegrationPanelViewElementInterface getPanel() {
        return integrationPanel;
    }
}
