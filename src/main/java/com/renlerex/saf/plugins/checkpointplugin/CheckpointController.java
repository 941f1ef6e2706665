/*
 * Process-wide singleton that connects the Checkpoint plugin to its Swing controls. initialize
 * must run first: it stores the plugin, builds the connect and disconnect dialogs once, and,
 * outside plugin mode, creates the integration panel. After that, button handlers pass each click
 * on to the plugin and adjust the panel. Connection state changes flow through
 * onConnectionStateChanged, which picks the visible button and refreshes the panel.
 */
package com.renlerex.saf.plugins.checkpointplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanel;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.checkpointplugin.connectionstates.DisconnectedState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.ConnectingInteractionDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingInteractionDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Controls the view buttons and the dialogs based on the CheckpointPlugin.
 */
class CheckpointController implements ControllerInterface
{
	/**
	 * Eagerly created; getInstance always returns this object, so its fields are shared by every
	 * caller and by repeated initialize calls.
	 */
	private static final CheckpointController INSTANCE = new CheckpointController();
	private CheckpointPlugin plugin;
	private IntegrationPanelViewElementInterface panel;
	private DisconnectingInteractionDialog disconnectDialog;
	private ConnectingInteractionDialog connectDialog;

	static CheckpointController getInstance()
	{
		return INSTANCE;
	}

	public void updateConnectionButtons( ConnectionState connectionState )
	{
		// Any state other than DisconnectedState, including an attempt still in progress, shows
		// the disconnect button.
		if( connectionState instanceof DisconnectedState )
		{
			panel.showConnectButton();
			panel.hideUserLink();
		}
		else
		{
			panel.showDisconnectButton();
		}
	}

	@SuppressFBWarnings( value = "EI_EXPOSE_REP2" )
	public void initialize( CheckpointPlugin plugin, ResourceBundle pluginResources, List<String> dialogResources, boolean isPlugin )
	{
		this.plugin = plugin;

		// Dialogs are built only on the first initialize call, and later calls keep them.
		// dialogResources must hold at least three entries, in the order title, message, cancel
		// text.
		connectDialog = null == connectDialog
			? new ConnectingInteractionDialog(
				this,
				Application.getApplication().getFrame(),
				dialogResources.get( 0 ), // dialogTitle
				dialogResources.get( 1 ), // dialogMessage
				dialogResources.get( 2 ) ) // cancelButtonText
			: connectDialog;

		disconnectDialog = null == disconnectDialog
			? new DisconnectingInteractionDialog( this, Application.getApplication().getFrame(), pluginResources )
			: disconnectDialog;

		// A panel is created only when isPlugin is false and none exists yet. If isPlugin is true
		// and no panel was built earlier, panel stays null.
		if( !isPlugin && null == panel )
		{
			String title = pluginResources.getString( "IntegrationPanel.title" );
			String description = pluginResources.getString( "IntegrationPanel.description" );
			ImageIcon icon = Icons.getIcon( pluginResources.getString( "IntegrationPanel.icon" ) );

			panel = new IntegrationPanel( this, title, description, icon, LicenseRequirement.INTEGRATIONS_CHECKPOINT );
		}
	}

	public void showDisconnectingDialog( String username )
	{
		disconnectDialog.showDisconnectingInteractionDialog( username );
	}

	@Override
	public void handleConnectButtonClick()
	{
		// One button toggles the connection: if the plugin is authenticated it starts
		// disconnecting, otherwise it starts authentication.
		if( plugin.isAuthenticated() )
		{
			plugin.startDisconnecting();
		}
		else
		{
			plugin.startAuthentication();
		}
	}

	@Override
	public void handleDisconnectWithoutSavingButtonClick()
	{
		// false disconnects without saving, while the save handler below passes true; both hide
		// the user link.
		plugin.disconnect( false );
		panel.hideUserLink();
	}

	@Override
	public void handleSaveAndDisconnectButtonClick()
	{
		plugin.disconnect( true );
		panel.hideUserLink();
	}

	@Override
	public void handleAbortConnectionButtonClick()
	{
		plugin.abortConnection();
	}

	@Override
	public void handleCancelButtonClick()
	{
		plugin.cancelDisconnect();
		// Cancelling keeps the connection, so the disconnect button is shown again.
		panel.showDisconnectButton();
	}

	@Override
	public ResourceBundle getResources()
	{
		return plugin.getResources();
	}

	public void onConnectionStateChanged( ConnectionState connectionState )
	{
		updateConnectionButtons( connectionState );
		panel.updateUiWrapper();
	}

	public void showConnectingDialog( String clientId ) throws Exception
	{
		// The method declares Exception, so callers must handle whatever the dialog throws.
		connectDialog.showConnectingInteractionDialog( clientId );
	}

	@SuppressFBWarnings( value = "EI_EXPOSE_REP" )
	public IntegrationPanelViewElementInterface getPanel()
	{
		// Returns the shared panel field itself, which is null until initialize creates one.
		return panel;
	}
}
