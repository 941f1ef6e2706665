/*
 * Single entry point for the SAP integration, created once and shared. Connection behaviour
 * follows a state pattern: start, disconnect, cancel, abort, callback and exit calls are passed to
 * the current SapConnectionState, and the initial state receives setConnectionState so it can swap
 * in the next state. injectDependencies has to run first, because it creates that state and wires
 * the controller; before then both fields are null. UI work goes to SapController and file-status
 * updates to ExternalFileStatusHandler, and the plugin counts as authenticated when the current
 * state holds non-null credentials.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUI;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.sapplugin.connectionstates.SapConnectionState;
import com.renlerex.saf.plugins.sapplugin.connectionstates.SapInitialState;
import com.renlerex.saf.plugins.sapplugin.controller.SapController;
import com.renlerex.saf.plugins.sapplugin.ui.SapResourceProviderUIHandler;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;

import org.apache.http.HttpResponse;

/**
 * The SapPlugin class. Singleton to initialize and setup integration with SAP
 */
@ExtensionInterface
public final class SapPlugin extends DefaultPlugIn
{

    /**
     * Eager static creation means every getInstance call returns this one object.
     */
    private static final SapPlugin INSTANCE = new SapPlugin();

    private final ExternalFileStatusHandler externalFileStatusHandler;

    /**
     * Null until injectDependencies; then replaced through setConnectionState as the connection
     * progresses.
     */
    private SapConnectionState connectionState;

    /**
     * Only read in this class: passed to the controller and returned by isUnitTestProfile.
     */
    private boolean unitTestProfile = false;
    private SapController controller;

    private ProjectImportProxy projectImportProxy = null;

    private SapPlugin() {
        this.externalFileStatusHandler = new ExternalFileStatusHandler();
    }

    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static synchronized SapPlugin getInstance()
    {
        return INSTANCE;
    }

    /**
     * Used for dependency injection
     */
    public void injectDependencies()
    {
        // Each call starts again from a fresh initial state and then lets it restore an earlier
        // connection, so calling it twice discards the current state object.
        connectionState = new SapInitialState(this::setConnectionState, this);
        controller = SapController.getInstance();

        ResourceBundle constantResBundle = Application.getResources();

        // The first list holds the cancel-authentication message, title and cancel label, and the
        // second holds the new-connection popup's title, description and connect label, each in
        // that order.
        this.controller.injectDependencies(this,
            getResources(),
            List.of(constantResBundle.getString("Connector.CancelAuthentication.Message"),
                constantResBundle.getString("Connector.CancelAuthentication.Title"),
                Objects.requireNonNull(SaeRes.getString("CANCEL"))),
            List.of(constantResBundle.getString("NewConnectionRequiredPopup.title"),
                constantResBundle.getString("NewConnectionRequiredPopup.description"),
                constantResBundle.getString("NewConnectionRequiredPopup.button.connect.NAME")),
            unitTestProfile);
        connectionState.restoreConnectionState();
    }

    public IntegrationPanelViewElementInterface getPanel()
    {
        return controller.getPanel();
    }

    /**
     * Start the connection with SAP
     */
    public synchronized void startAuthentication()
    {
        // Runs under the instance lock, as do startDisconnecting and disconnect; the other
        // delegating methods take no lock.
        connectionState.handleStartAuthentication();
    }

    /**
     * Ask user about disconnecting
     */
    public synchronized void startDisconnecting()
    {
        connectionState.handleStartDisconnecting();
    }

    /**
     * Disconnect (from SAP integration)
     * 
     * @param isDisconnected - Is current user already disconnected (e.g. Session already expired)
     */
    public synchronized void disconnect(boolean isDisconnected)
    {
        connectionState.handleDisconnect(isDisconnected);
    }

    public void cancelDisconnect()
    {
        connectionState.handleCancelDisconnect();
    }

    public void abortConnection()
    {
        connectionState.abortConnection();
    }

    public void askUserToConnect() throws Exception
    {
        // Only opens the connecting dialog; a caller learns whether a connection resulted by
        // checking isAuthenticated afterwards.
        showConnectingInteractionDialog();
    }

    /**
     * Callback URL was called
     * 
     * @param urlString callback URL
     * @param response HttpResponse to the callback
     */
    public void handleCallbackURLCalled(String urlString, HttpResponse response)
    {
        connectionState.handleCallbackURLCalled(urlString, response);
    }

    @Override
    public void exit()
    {
        // exit can run before injectDependencies, so a null state is skipped.
        if (connectionState != null) {
            connectionState.handleCloseApplication();
        }
    }

    public void showConnectingInteractionDialog() throws Exception
    {
        controller.showConnectingInteractionDialog(getString("IntegrationPanel.title"));
    }

    public void toggleConnectDisconnectButtonsVisibility()
    {
        controller.toggleConnectDisconnectButtonsVisibility(connectionState);
    }

    public void showDisconnectingInteractionDialog()
    {
        controller.showDisconnectingInteractionDialog(Application.getResources()
            .getString("DisconnectingIntegrationDialog.title"));
    }

    /**
     * Block user interaction.
     */
    public void blockUserInteraction()
    {
        controller.blockUserInteraction();
    }

    /**
     * Unblock user interaction.
     */
    public void unblockUserInteraction(String blockKey)
    {
        controller.unblockUserInteraction(blockKey);
    }

    public void updateUI()
    {
        controller.updateUI(connectionState);
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {

        // Bundle from the plugin's res package, resolved for the given locale with the standard
        // ResourceBundle fallback.
        return ResourceBundle
            .getBundle("com.renlerex.saf.plugins.sapplugin.res.SapPlugin", locale);
    }

    /**
     * If the Credentials were not initialized, the connection has not completed yet
     * 
     * @return Whether the connection status with SAP is still active
     */
    public boolean isAuthenticated()
    {
        // TODO: Perhaps there is some additional authentication to check here?
        return connectionState != null && connectionState.getSapCredentials() != null;
    }

    public Optional<ResourceProviderUI> getResourceProviderUI(Usage usage,
        String isRevise,
        FileTypeFilter... fileTypeFilters)
    {
        // Each call builds a new handler bound to the credentials held at that moment; without
        // credentials no picker is offered. The second argument is passed on unchanged.
        if (isAuthenticated()) {
            SapResourceProviderUIHandler handler =
                new SapResourceProviderUIHandler(connectionState.getSapCredentials());
            return Optional.of(new RemoteResourceProviderUI<>(usage,
                isRevise,
                handler,
                fileTypeFilters));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Get credentials from the associated connection state
     * 
     * @return SapCredentials if they are valid
     */
    public Optional<SapCredentials> getCredentials()
    {
        // Empty both before injectDependencies and when the current state holds no credentials.
        return connectionState != null
            ? Optional.ofNullable(connectionState.getSapCredentials())
            : Optional.empty();
    }

    /**
     * Updates the status of the given external files
     */
    public void updateExternalFileStatus(Collection<ExternalFile> externalFiles, boolean notify)
    {
        externalFileStatusHandler.updateExternalFileStatus(externalFiles, notify);
    }

    private void setConnectionState(SapConnectionState newState)
    {
        // Reached through the method reference given to SapInitialState, which lets the states
        // advance the connection.
        connectionState = newState;
    }

    /**
     * Package-private; SapResourceProvider treats null here as a sign that injectDependencies has
     * not run.
     */
    ConnectionState getConnectionState()
    {
        return connectionState;
    }

    public boolean isUnitTestProfile()
    {
        return unitTestProfile;
    }

    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> pluginStateChange)
    {
        // Not used, but needs to be implemented
    }

    @SuppressFBWarnings("MALICIOUS_CODE")
    public ProjectImportProxy getProjectImportProxy()
    {
        // Looked up from the application mediator on first use and cached afterwards.
        if (projectImportProxy == null) {
            this.projectImportProxy = Application.getApplication()
                .getMediator()
                .getProjectImportProxy();
        }
        return projectImportProxy;
    }
}
