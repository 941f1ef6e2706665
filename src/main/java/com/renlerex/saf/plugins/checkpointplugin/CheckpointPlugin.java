/*
 * A singleton that holds the Checkpoint plugin's state: the connection state object, the
 * controller for the connect and disconnect dialogs, cached REST clients per region URL, a lazily
 * fetched project import proxy and the file status updater. injectDependencies must run before any
 * connection-state method, because it creates the first DisconnectedState. State objects report
 * changes through onConnectionStateChanged, which also saves the enabled preference. Each API
 * accessor wraps the shared client for its region in a new API object and returns null when no
 * client can be built.
 */
package com.renlerex.saf.plugins.checkpointplugin;

import com.renlerex.checkpoint.ApiClient;
import com.renlerex.checkpoint.rest.ModelsApi;
import com.renlerex.checkpoint.rest.ProjectsApi;
import com.renlerex.checkpoint.rest.VersionsApi;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUI;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.checkpointplugin.connectionstates.CheckpointConnectionState;
import com.renlerex.saf.plugins.checkpointplugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.checkpointplugin.connectionstates.DisconnectedState;
import com.renlerex.saf.plugins.checkpointplugin.ui.CheckpointResourceProviderUIHandler;
import com.renlerex.saf.plugins.checkpointplugin.ui.Region;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the entry point of Checkpoint plugin in the Checker.
 * It contains the controller class of the UI.
 */
public class CheckpointPlugin extends DefaultPlugIn {

    private static final Logger log =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * The single instance is created eagerly when the class loads.
     */
    private static final CheckpointPlugin instance = new CheckpointPlugin();

    /**
     * This starts as a private controller. injectDependencies replaces it with the controller
     * singleton, so calls made before injection use the private one.
     */
    private CheckpointController connectionDialogs = new CheckpointController();
    /**
     * ConcurrentHashMap.computeIfAbsent is atomic, so each base URL gets only one client even when
     * callers race.
     */
    private final Map<String, ApiClient> apiClients = new ConcurrentHashMap<>();
    private ProjectImportProxy projectImportProxy = null;

    private boolean unitTestProfile = false;
    private CheckpointConnectionState connectionState;
    private final CheckpointExternalFileUpdater fileUpdater = new CheckpointExternalFileUpdater();

    private CheckpointPlugin() {
        // Private constructor of the singleton
    }

    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static synchronized CheckpointPlugin getInstance() {
        return instance;
    }

    private ApiClient getApiClient(final Region region) {
        if (region == null) {
            log.error("No Checkpoint region specified for API client initialization.");
            return null;
        }
        // The token is read again on every call. A missing or blank token yields null, which the
        // get*Api methods pass on and the file updater checks.
        final var token = Proxies.getRenlerexAccessToken().orElse(null);
        if (token == null || token.isBlank()) {
            log.error("No Renlerex access token available for Checkpoint integration.");
            return null;
        }
        final var basePath = region.baseUrl();
        // Clients are cached by base URL, so regions with the same URL share one client.
        final var client =
            apiClients.computeIfAbsent(basePath, key -> {
                ApiClient newClient = new ApiClient();
                newClient.setBasePath(key);
                return newClient;
            });
        // The current token is written onto the cached client each time, so a renewed token
        // replaces the old one for every user of that client.
        client.setAccessToken(token);
        return client;
    }

    public ProjectsApi getProjectsApi(final Region region) {
        final var apiClient = getApiClient(region);
        if (apiClient == null) return null;
        return new ProjectsApi(apiClient);
    }

    public ModelsApi getModelsApi(final Region region) {
        final var apiClient = getApiClient(region);
        if (apiClient == null) return null;
        return new ModelsApi(apiClient);
    }

    public VersionsApi getVersionsApi(final Region region) {
        final var apiClient = getApiClient(region);
        if (apiClient == null) return null;
        return new VersionsApi(apiClient);
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin",
            locale);
    }

    public void injectDependencies() {
        if (connectionState == null) {
            // The state is created only once, so calling this again keeps an existing connection
            // state such as a connected one.
            connectionState = new DisconnectedState(this::onConnectionStateChanged, this);
        }

        connectionDialogs = CheckpointController.getInstance();
        ResourceBundle resources = Application.getResources();
        // The controller receives the plugin, its resource bundle, three application strings in
        // the order popup title, description and connect button label, and the unit-test flag.
        connectionDialogs
            .initialize(this, getResources(),
                List.of(resources.getString("NewConnectionRequiredPopup.title"),
                    resources.getString(
                        "NewConnectionRequiredPopup.description"),
                    resources.getString(
                        "NewConnectionRequiredPopup.button.connect.NAME")),
                unitTestProfile);
    }

    /**
     * Store the new connection state and update the integration enabled preference.
     */
    private void onConnectionStateChanged(CheckpointConnectionState state) {
        this.connectionState = state;
        // For example, a switch to ConnectedState stores true, so the next startup
        // auto-authenticates. Any other state stores false.
        CheckpointIntegration.setIntegrationEnabled(state instanceof ConnectedState);
    }

    public boolean isAuthenticated() {
        // This returns false before injectDependencies has run, because connectionState is still
        // null.
        return connectionState != null && connectionState instanceof ConnectedState;
    }

    public boolean askUserToConnect() throws Exception {
        // Let the user connect, then report whether a connection exists
        showIntegrationPanel();
        // The state is read once the dialog call returns. The result is true only if the state is
        // a ConnectedState at that moment.
        return connectionState instanceof ConnectedState;
    }

    private void showIntegrationPanel() throws Exception {
        connectionDialogs.showConnectingDialog(getString("IntegrationPanel.title"));
    }

    @Override
    public void exit() {
        // Currently not needed
    }

    void updateExternalFiles(Collection<ExternalFile> externalFiles, boolean force) {
        fileUpdater.refreshFileStatuses(externalFiles, force);
    }

    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> evt) {
    }

    public boolean isUnitTestProfile() {
        return unitTestProfile;
    }

    Optional<ResourceProviderUI> createResourceProviderUI(Usage usage, String resourceTypeName,
        FileTypeFilter... fileTypeFilters) {
        // Three early exits return empty: the SAVE usage, any type other than Model, and no
        // connection. For example, SAVE with "Model" returns empty.
        if (usage == Usage.SAVE) {
            return Optional.empty();
        }
        if (!ResourceType.Model.name()
            .equals(resourceTypeName)) {
            return Optional.empty();
        }
        if (!isAuthenticated()) {
            return Optional.empty();
        }

        CheckpointResourceProviderUIHandler handler = new CheckpointResourceProviderUIHandler();
        return Optional.of(
            new RemoteResourceProviderUI<>(usage, resourceTypeName, handler, fileTypeFilters));
    }

    /**
     * Get project import proxy, fetched on first use.
     */
    @SuppressFBWarnings("MALICIOUS_CODE")
    public ProjectImportProxy getProjectImportProxy() {
        if (projectImportProxy == null) {
            // The proxy is cached after the first fetch. A null result is fetched again on the
            // next call.
            projectImportProxy =
                Application.getApplication().getMediator().getProjectImportProxy();
        }
        return projectImportProxy;
    }

    public void toggleConnectDisconnectButtonsVisibility() {
        connectionDialogs.updateConnectionButtons(connectionState);
    }

    public void showDisconnectingInteractionDialog() {
        connectionDialogs
            .showDisconnectingDialog(Application.getResources().getString("DisconnectingIntegrationDialog.title"));
    }

    /**
     * This method and the delegates below it require injectDependencies to have run first, since
     * connectionState starts out null.
     */
    void cancelDisconnect() {
        connectionState.handleCancelDisconnect();
    }

    void abortConnection() {
        connectionState.abortConnection();
    }

    void disconnect(boolean proceedToConnect) {
        connectionState.handleDisconnect(proceedToConnect);
    }

    void startAuthentication() {
        connectionState.handleStartAuthentication();
    }

    void startDisconnecting() {
        connectionState.handleStartDisconnecting();
    }

    ConnectionState getConnectionState() {
        return connectionState;
    }

    public void updateUI() {
        // Pushes the current connection state to the controller so its UI matches it.
        connectionDialogs.onConnectionStateChanged(connectionState);
    }
}
