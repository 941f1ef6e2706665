/*
 * Routes the integration panel's button clicks and connection dialogs to the MS Graph
 * integration's current connection-state object, and refreshes the panel to match. Each handler
 * asks the graph object for its state or panel at call time, so behaviour follows whichever state
 * is current. The three dialogs are created on first use and kept for the controller's lifetime.
 * During OAuth, blockUserInteraction shows a cancel dialog on the Swing thread and releases the
 * graph's cancel latch, if one exists. unblockUserInteraction later hides that dialog and shows
 * the user link.
 */
package com.renlerex.saf.plugins.msgraphplugin.controller;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.msgraphplugin.MSGraph;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;
import com.renlerex.saf.plugins.msgraphplugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.msgraphplugin.connectionstates.DisconnectedState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.CancelOAuthDialogViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.ConnectingInteractionDialog;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingInteractionDialog;

import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * {@link MSGraphController} implements the methods required for interaction with the MS Graph
 * integration.
 */
public final class MSGraphController implements ControllerInterface
{
    /**
     * The integration that every handler delegates to: it supplies the authentication flag, the
     * current connection state, the integration panel and the optional cancel latch.
     */
    private final MSGraph graph;
    /**
     * The three dialog fields start null and are filled lazily by their getters. Each dialog is
     * then reused, so its text is read from resources only once.
     */
    private CancelOAuthDialogViewElementInterface cancelOAuthDialog = null;
    private DisconnectingInteractionDialog disconnectingDialog = null;
    private ConnectingInteractionDialog connectingDialog = null;

    public MSGraphController(MSGraph graph)
    {
        this.graph = graph;
    }

    private ConnectingInteractionDialog getConnectingInteractionDialog()
    {
        // Creates the dialog only on the first call; later calls return the same instance.
        if (connectingDialog == null) {
            // Uses the application-wide resources rather than the plugin's own bundle.
            ResourceBundle resources = Application.getResources();
            String title = resources.getString("NewConnectionRequiredPopup.title");
            String message = resources.getString("NewConnectionRequiredPopup.description");
            String buttonText = resources.getString("NewConnectionRequiredPopup.button.connect.NAME");
            connectingDialog = new ConnectingInteractionDialog(this, Application.getApplication().getFrame(), title, message, buttonText);
        }
        return connectingDialog;
    }

    public CancelOAuthDialogViewElementInterface getCancelOAuthDialog()
    {
        if (cancelOAuthDialog == null) {
            // Uses the application-wide resources rather than the plugin's own bundle.
            ResourceBundle resources = Application.getResources();
            String message = resources.getString("Connector.CancelAuthentication.Message");
            String title = resources.getString("Connector.CancelAuthentication.Title");
            String buttonText = SaeRes.getString("CANCEL");
            cancelOAuthDialog = new CancelOAuthDialog(this, Application.getApplication().getFrame(), message, title, buttonText);
        }
        return cancelOAuthDialog;
    }

    private DisconnectingInteractionDialog getDisconnectingInteractionDialog()
    {
        if (disconnectingDialog == null) {
            // Unlike the connecting and cancel dialogs, this one receives the plugin's own bundle
            // through getResources().
            disconnectingDialog = new DisconnectingInteractionDialog(this, Application.getApplication().getFrame(), getResources());
        }
        return disconnectingDialog;
    }

    @Override
    public void handleConnectButtonClick()
        throws Exception
    {
        // An authenticated user gets the disconnect flow; anyone else starts authentication. What
        // either call does is decided by the current state object.
        if (graph.isAuthenticated()) {
            graph.getConnectionState().handleStartDisconnecting();
        } else {
            graph.getConnectionState().handleStartAuthentication();
        }
    }

    @Override
    public void handleDisconnectWithoutSavingButtonClick()
    {
        // The false flag disconnects without saving; the save-and-disconnect handler passes true.
        // Both hide the user link afterwards.
        graph.getConnectionState().handleDisconnect(false);
        graph.getIntegrationPanel().hideUserLink();
    }

    @Override
    public void handleSaveAndDisconnectButtonClick()
    {
        graph.getConnectionState().handleDisconnect(true);
        graph.getIntegrationPanel().hideUserLink();
    }

    @Override
    public void handleCancelButtonClick()
    {
        // Disconnecting was cancelled, so the user is still connected and the disconnect button is
        // shown again.
        graph.getConnectionState().handleCancelDisconnect();
        graph.getIntegrationPanel().showDisconnectButton();
    }

    @Override
    public void handleAbortConnectionButtonClick()
    {
        graph.getConnectionState().abortConnection();
    }

    @Override
    public ResourceBundle getResources()
    {
        // Comes from the plugin singleton, not from the application-wide resources.
        return MSGraphPlugin.getInstance().getResources();
    }

    public void blockUserInteraction()
    {
        // Queued on the Swing event thread. The latch is counted down only after show() returns,
        // so a thread waiting on it resumes after that point. With no latch, the dialog is simply
        // shown.
        SwingUtilities.invokeLater(() -> {
            getCancelOAuthDialog().show();
            graph.getCancelLatch().ifPresent(CountDownLatch::countDown);
        });
    }

    public void unblockUserInteraction(String linkText)
    {
        // Runs on the calling thread, not through invokeLater as blockUserInteraction does.
        getCancelOAuthDialog().hide();
        graph.getIntegrationPanel().showUserLink(linkText);
    }

    public void updateUI()
    {
        // Sets button visibility first, then asks the panel to refresh.
        toggleConnectDisconnectButtonsVisibility();
        graph.getIntegrationPanel().updateUiWrapper();
    }

    public void toggleConnectDisconnectButtonsVisibility()
    {
        IntegrationPanelViewElementInterface integrationPanel = graph.getIntegrationPanel();
        // Only the disconnected and connected states change the buttons; any other state leaves
        // them as they are.
        if (graph.getConnectionState() instanceof DisconnectedState) {
            integrationPanel.showConnectButton();
            integrationPanel.hideUserLink();
        } else if (graph.getConnectionState() instanceof ConnectedState) {
            integrationPanel.showDisconnectButton();
        }
    }

    public void showDisconnectingInteractionDialog(String saveSectionText)
    {
        getDisconnectingInteractionDialog().showDisconnectingInteractionDialog(saveSectionText);
    }

    public void showConnectingInteractionDialog(String saveSectionText)
        throws Exception
    {
        getConnectingInteractionDialog().showConnectingInteractionDialog(saveSectionText);
    }
}
