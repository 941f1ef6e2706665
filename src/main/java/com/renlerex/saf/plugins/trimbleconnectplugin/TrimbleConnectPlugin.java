/*
 * Singleton plugin that owns the Trimble Connect connection. It holds the current
 * TrimbleConnectionState, the controller driving the UI, a lazily created ApiClient and a status
 * updater for external files. injectDependencies must run before the state- or controller-based
 * methods. It creates the InitialState, wires the controller with localized dialog texts and asks
 * the state to restore a previous connection. User actions and the OAuth callback are forwarded to
 * the current state, which replaces itself through the setConnectionState callback. Authenticated
 * features depend on the state holding credentials.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.google.common.annotations.VisibleForTesting;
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
import com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates.InitialState;
import com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates.TrimbleConnectionState;
import com.renlerex.saf.plugins.trimbleconnectplugin.controller.TrimbleConnectController;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.TrimbleConnectResourceProviderUIHandler;
import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import org.apache.http.HttpResponse;

/**
 * Plugin for Trimble Connect integration.
 * 
 */
@ExtensionInterface
@SuppressWarnings("unchecked")
public final class TrimbleConnectPlugin extends DefaultPlugIn
{
    /**
     * Created eagerly when the class loads, and the private constructor prevents others.
     */
    private static final TrimbleConnectPlugin instance = new TrimbleConnectPlugin();

    private final TrimbleConnectResourceStatusUpdater externalFileStatusUpdater = new TrimbleConnectResourceStatusUpdater();

    /**
     * Null until injectDependencies runs. The state objects later replace it through
     * setConnectionState.
     */
    private TrimbleConnectionState connectionState;

    /**
     * Created on the first getApiClient call from the credentials current at that moment, and kept
     * afterwards. Later tokens reach it only through calls such as the setAccessToken in
     * obtainAccessToken.
     */
    private ApiClient apiClient;
    private boolean unitTestProfile = false;
    private TrimbleConnectController controller;
    private ProjectImportProxy projectImportProxy = null;

    private TrimbleConnectPlugin()
    {
        // This constructor should be non-public because it can be
        // used for making only a single instance of the class.
    }

    /**
     * The public static method for accessing the single instance of this class.
     * 
     * @return TrimbleConnectPlugin instance
     */
    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static synchronized TrimbleConnectPlugin getInstance()
    {
        return instance;
    }

    public void injectDependencies()
    {
        // Each call replaces any current state with a fresh InitialState. The method reference
        // lets states install their successor.
        connectionState = new InitialState(this::setConnectionState, this);
        controller = TrimbleConnectController.getInstance();
        ResourceBundle resourceBundle = Application.getResources();
        // The cancel-authentication texts are ordered message, title, cancel label. The
        // new-connection popup texts are ordered title, description, connect label.
        List<String> disconnectDialogTexts = List.of(resourceBundle.getString("Connector.CancelAuthentication.Message"), //
            resourceBundle.getString("Connector.CancelAuthentication.Title"), //
            SaeRes.getString("CANCEL"));
        List<String> disconnectedDialogTexts = List.of(resourceBundle.getString("NewConnectionRequiredPopup.title"), //
            resourceBundle.getString("NewConnectionRequiredPopup.description"), //
            resourceBundle.getString("NewConnectionRequiredPopup.button.connect.NAME"));
        controller.injectDependencies(this, getResources(), disconnectDialogTexts, disconnectedDialogTexts, unitTestProfile);
        // Runs last, so a restored state finds the controller already wired.
        connectionState.restoreConnectionState();
    }

    private void ensureApiClient(TrimbleConnectCredentials aCredentials)
    {
        if (apiClient == null) {
            apiClient = new ApiClient();
            apiClient.setAccessToken(aCredentials.getAccessToken());
            // Authentication errors on the client go to a TrimbleTokenRefreshHandler built with
            // the same credentials object and this client.
            apiClient.setAuthErrorHandler(new TrimbleTokenRefreshHandler(aCredentials, apiClient));
        }
    }

    public IntegrationPanelViewElementInterface getPanel()
    {
        return controller.getPanel();
    }

    /**
     * Synchronized on the plugin instance, so this method, startDisconnecting and disconnect do
     * not interleave their state transitions.
     */
    public synchronized void startAuthentication()
    {
        connectionState.handleStartAuthentication();
    }

    public synchronized void startDisconnecting()
    {
        connectionState.handleStartDisconnecting();
    }

    public synchronized void disconnect(boolean isSystemExit)
    {
        connectionState.handleDisconnect(isSystemExit);
    }

    public void cancelDisconnect()
    {
        connectionState.handleCancelDisconnect();
    }

    public void abortConnection()
    {
        connectionState.abortConnection();
    }

    public boolean askUserToConnect() throws Exception
    {
        showConnectingInteractionDialog();
        // True only if the current state is a ConnectedState once the dialog call has returned.
        return (connectionState instanceof ConnectedState);
    }

    public void handleCallbackURLCalled(String aUrl, HttpResponse aResponse)
    {
        connectionState.handleCallbackURLCalled(aUrl, aResponse);
    }

    @Override
    public void exit()
    {
        // Null when injectDependencies never ran.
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
        // This title comes from the application-wide bundle, whereas the connecting dialog title
        // comes from the plugin's own bundle.
        var resourceBundle = Application.getResources().getString("DisconnectingIntegrationDialog.title");
        controller.showDisconnectingInteractionDialog(resourceBundle);
    }

    public void blockUserInteraction()
    {
        controller.blockUserInteraction();
    }

    public void unblockUserInteraction(String aTitle)
    {
        controller.unblockUserInteraction(aTitle);
    }

    public void updateUI()
    {
        controller.updateUI(connectionState);
    }

    @Override
    public ResourceBundle initResources(final Locale locale)
    {
        // Standard ResourceBundle lookup, falling back from the locale-specific bundle to the base
        // bundle.
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.trimbleconnectplugin.res.TrimblePlugin", locale);
    }

    public boolean isAuthenticated()
    {
        // Counts as authenticated once the state holds credentials. Token expiry is not checked.
        return connectionState != null && connectionState.getTrimbleCredentials() != null;
    }

    public Optional<ResourceProviderUI> getResourceProviderUI(final Usage aUsage, final String caption, final FileTypeFilter... aFileTypeFilters)
    {
        if (!isAuthenticated()) {
            return Optional.empty();
        }
        // Each call builds a new handler around the shared client and the current credentials.
        var resourceProviderUIHandler = new TrimbleConnectResourceProviderUIHandler(getApiClient(), connectionState.getTrimbleCredentials());
        return Optional.of(new RemoteResourceProviderUI<>(aUsage, caption, resourceProviderUIHandler, aFileTypeFilters));
    }

    public ApiClient getApiClient()
    {
        // Requires injectDependencies to have run, since the state is dereferenced without a null
        // check.
        ensureApiClient(connectionState.getTrimbleCredentials());
        return apiClient;
    }

    public Optional<TrimbleConnectCredentials> getCredentials()
    {
        if (connectionState != null) {
            return Optional.ofNullable(connectionState.getTrimbleCredentials());
        } else {
            return Optional.empty();
        }
    }

    public void updateExternalFileStatus(Collection<ExternalFile> aExternalFiles, boolean aRefreshStatus)
    {
        externalFileStatusUpdater.refreshStatuses(aExternalFiles, aRefreshStatus);
    }

    protected void setConnectionState(TrimbleConnectionState aNewState)
    {
        connectionState = aNewState;
    }

    ConnectionState getConnectionState()
    {
        return connectionState;
    }

    public boolean isUnitTestProfile()
    {
        return unitTestProfile;
    }

    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event)
    {
    }

    @VisibleForTesting
    @SuppressFBWarnings("MALICIOUS_CODE")
    public void setProjectImportProxy(ProjectImportProxy aProjectImportProxy)
    {
        projectImportProxy = aProjectImportProxy;
    }

    @SuppressFBWarnings("MALICIOUS_CODE")
    public ProjectImportProxy getProjectImportProxy()
    {
        // Resolved from the application mediator on first use, unless a test set one beforehand,
        // and kept afterwards.
        if (projectImportProxy == null) {
            projectImportProxy = Application.getApplication().getMediator().getProjectImportProxy();
        }
        return projectImportProxy;
    }
}
