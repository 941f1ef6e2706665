/*
 * Singleton controller that links the SAP plugin's connection logic to its Swing pieces: the
 * integration panel, the OAuth cancel dialog, and the connecting and disconnecting dialogs.
 * injectDependencies must run before any handler or UI method, because those methods use the
 * plugin, dialog and panel fields without null checks. Button handlers forward to the plugin and
 * then adjust the panel. Configurations are written through file-backed storage and also set as
 * the static current SapConfiguration, which the panel reads to show the configuration name.
 */
package com.renlerex.saf.plugins.sapplugin.controller;

import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialogViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.ConnectingInteractionDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingInteractionDialog;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.sapplugin.connectionstates.SapDisconnectedState;
import com.renlerex.saf.plugins.sapplugin.ui.SapIntegrationPanel;
import com.renlerex.sap.config.SapConfiguration;
import com.renlerex.sap.config.SapConfigurationStorage;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for Sap plugin
 */
public final class SapController implements ControllerInterface {
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Created once during class initialization, so getInstance returns this same object on every
	 * call; the private constructor fixes the storage location.
	 */
	private static final SapController instance = new SapController();
	private SapPlugin plugin;
	private CancelOAuthDialogViewElementInterface cancelOAuthDialog;
	private SapIntegrationPanel integrationPanel;
	private DisconnectingInteractionDialog disconnectingDialog;
	private ConnectingInteractionDialog connectingDialog;
	private SapConfigurationStorage configurationStorage;

	private SapController() {
		// The storage file sits under the licensing parent folder, e.g. a parent of /opt/lic gives
		// /opt/lic/integrations/SAP-config.
		Path path = Paths.get(Licensing.getLicensingParentFolder().getAbsolutePath(), "integrations", "SAP-config");
		configurationStorage = new SapConfigurationStorage(path.toFile());
	}

	/**
	 * Controller is a singleton object
	 * @return singleton instance
	 */
	@SuppressFBWarnings("MS_EXPOSE_REP")
	public static synchronized SapController getInstance() {
        return instance;
	}

	/**
	 * The controller's dependencies are injected as parameters.
	 */
	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public void injectDependencies(
			SapPlugin plugin,
			ResourceBundle bundle,
			List<String> oAuthDialogResources,
			List<String> userInteractionsResources,
			boolean isSAF) {
		// The plugin reference is replaced on every call, but each dialog and the panel is built
		// only by the first call that finds it null, so later calls with other resources keep the
		// first ones. Each resource list needs at least three entries, and entries 0, 1 and 2 go
		// to the dialog constructors in that order.
		this.plugin = plugin;
		if (cancelOAuthDialog == null) {
			cancelOAuthDialog = new CancelOAuthDialog(
					this, Application.getApplication().getFrame(),
					oAuthDialogResources.get(0),
					oAuthDialogResources.get(1),
					oAuthDialogResources.get(2));
		}
		if (connectingDialog == null) {
			connectingDialog = new ConnectingInteractionDialog(
					this, Application.getApplication().getFrame(),
					userInteractionsResources.get(0),
					userInteractionsResources.get(1),
					userInteractionsResources.get(2));
		}
		if (disconnectingDialog == null) {
			disconnectingDialog = new DisconnectingInteractionDialog(
					this, Application.getApplication().getFrame(), bundle);
		}
		// With isSAF true no panel is created, so getPanel returns null and the methods below that
		// touch integrationPanel need isSAF false.
		if (!isSAF && integrationPanel == null) {
			integrationPanel = new SapIntegrationPanel(this, bundle);
		}
	}

	@Override
	public void handleConnectButtonClick() {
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
		// The false flag asks the plugin to disconnect without saving, the counterpart of the true
		// flag in handleSaveAndDisconnectButtonClick.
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
		// Cancelling a disconnect leaves the session connected, so the disconnect button is shown
		// again.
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
	 * Handles freezing the UI while the authorization process is running
	 * by showing the cancel dialog.
	 */
	public void blockUserInteraction() {
		// Paired with unblockUserInteraction, which hides this dialog and shows the user link it
		// receives.
		cancelOAuthDialog.show();
	}

	/**
	 * Handles unfreezing UI after the authorization process is ran.
	 * @param userLink the user link to show on the Integrations tab
	 */
	public void unblockUserInteraction(String userLink) {
		cancelOAuthDialog.hide();
		integrationPanel.showUserLink(userLink);
	}
	
	/**
	 * Sets the connect/disconnect button for the given state and refreshes the panel.
	 * @param connectionState the current connection state
	 */
	public void updateUI(ConnectionState connectionState) {
		toggleConnectDisconnectButtonsVisibility(connectionState);
		integrationPanel.updateUiWrapper();
	}

	/**
	 * Set the correct button for the state.
	 */
	public void toggleConnectDisconnectButtonsVisibility(ConnectionState connectionState) {
		// Only SapDisconnectedState shows the connect button and clears the user link; every other
		// state shows the disconnect button.
		if (connectionState instanceof SapDisconnectedState) {
			integrationPanel.showConnectButton();
			integrationPanel.hideUserLink();
		} else {
			integrationPanel.showDisconnectButton();
		}
	}
	
	public void showDisconnectingInteractionDialog(String userLink) {
		disconnectingDialog.showDisconnectingInteractionDialog(userLink);
	}

	public void showConnectingInteractionDialog(String uriUserdata) throws Exception {
		connectingDialog.showConnectingInteractionDialog(uriUserdata);
	}

	@SuppressFBWarnings("EI_EXPOSE_REP")
	public IntegrationPanelViewElementInterface getPanel(){
		return integrationPanel;
	}

	public void saveConfiguration(SapConfiguration configuration){
		configurationStorage.save(configuration);
		// The current configuration is set before the button call because the panel's
		// setConnectButtonVisible reads it to refresh the name field.
		SapConfiguration.setCurrentConfiguration(configuration);
		integrationPanel.setConnectButtonVisible(true);
	}

    /**
     * Returns true only when storage yields a configuration; an empty result or any logged
     * exception hides the connect button and returns false, leaving any earlier current
     * configuration in place.
     */
    public boolean loadConfiguration() {
		try {
			Optional<SapConfiguration> configuration = configurationStorage.load();
			if (configuration.isPresent()) {
				SapConfiguration.setCurrentConfiguration(configuration.get());
				this.integrationPanel.setConnectButtonVisible(true);
				return true;
			}
		} catch (Exception e) {
			logger.error("Error in loading SAP configuration", e);
		}

		this.integrationPanel.setConnectButtonVisible(false);
		return false;

	}

}
