/*
 * Singleton plugin that holds the connection to the remote document service and hands most work to
 * two collaborators: a BIM360ConnectionState object in a state pattern, and the BIM360Controller
 * singleton that drives the UI. injectDependencies must run before the state-driven methods. It
 * configures the shared client Configuration with URLs from the integration details store, creates
 * an InitialState with a callback to setConnectionState, and restores any saved connection. States
 * then replace one another through that callback, and being authenticated means the current state
 * supplies credentials. The plugin also builds one BCF server descriptor per hub from those
 * credentials.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.evrinex.client.AutodeskBCFServer;
import com.evrinex.client.Configuration;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.HubAttributes;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.data.integration.IntegrationDetails;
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
import com.renlerex.saf.plugins.bim360plugin.connectionstates.BIM360ConnectionState;
import com.renlerex.saf.plugins.bim360plugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.bim360plugin.connectionstates.InitialState;
import com.renlerex.saf.plugins.bim360plugin.controller.BIM360Controller;
import com.renlerex.saf.plugins.bim360plugin.ui.BIM360ResourceProviderUIHandler;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.annotation.Nullable;

import org.apache.http.HttpResponse;

@ExtensionInterface public final class BIM360Plugin extends DefaultPlugIn
{

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final BIM360Plugin instance = new BIM360Plugin();

    /**
     * Handles external file status refreshes; it exists from construction and does not depend on
     * the connection state.
     */
    private final BIM360ResourceUpdater externalFileStatusUpdater = new BIM360ResourceUpdater();

    private BIM360ConnectionState connectionState;
    /**
     * Not changed within this class; it is passed to the controller in injectDependencies and
     * exposed through isUnitTestProfile.
     */
    private boolean unitTestProfile = false;
    private BIM360Controller controller;
    /**
     * Stays null until a test sets it or getProjectImportProxy fills it from the application
     * mediator.
     */
    private ProjectImportProxy projectImportProxy = null;

    private BIM360Plugin()
    {
    }

    @SuppressFBWarnings({ "MS_EXPOSE_REP" }) public static synchronized BIM360Plugin getInstance()
    {
        return instance;
    }

    public void injectDependencies()
    {
        // Uses the same key string that BIM360Integration.getIntegrationKey returns; every call
        // overwrites the URLs in the shared Configuration returned by
        // Configuration.getConfiguration().
        final IntegrationDetails integrationDetails = IntegrationDetailsStore.getIntegrationDetails("Autodesk");
        final Configuration configuration = Configuration.getConfiguration();
        configuration.setBasePath(integrationDetails.getBaseUrl());
        configuration.setTokenUrl(integrationDetails.getTokenUrl());
        configuration.setAuthorizationUrl(integrationDetails.getAuthorizationUrl());
        configuration.setRefreshTokenUrl(integrationDetails.getRefreshTokenUrl());

        // The state gets a setter reference so each state can install its successor; any previous
        // state object is dropped here.
        connectionState = new InitialState(this::setConnectionState, this);

        controller = BIM360Controller.getInstance();
        ResourceBundle bundle = Application.getResources();
        // Localized strings go to the controller as two ordered lists: the cancel-authentication
        // message, title and cancel label, then the new-connection popup title, description and
        // connect-button label.
        controller.injectDependencies(this, getResources(), List.of(
                        bundle.getString("Connector.CancelAuthentication.Message"),
                        bundle.getString("Connector.CancelAuthentication.Title"),
                        SaeRes.getString("CANCEL")), List.of(
                                bundle.getString("NewConnectionRequiredPopup.title"),
                                bundle.getString("NewConnectionRequiredPopup.description"),
                                bundle.getString("NewConnectionRequiredPopup.button.connect.NAME")),
                unitTestProfile);

        // Called last, once the configuration, the initial state and the controller are all in
        // place.
        connectionState.restoreConnectionState();
    }

    public IntegrationPanelViewElementInterface getPanel()
    {
        return controller.getPanel();
    }

    /**
     * These delegating methods use connectionState or controller directly, so they need
     * injectDependencies to have run first.
     */
    public synchronized void startAuthentication() throws Exception
    {
        connectionState.handleStartAuthentication();
    }

    public synchronized void startDisconnecting()
    {
        connectionState.handleStartDisconnecting();
    }

    public synchronized void disconnect(boolean cancelledAuthRequest)
    {
        connectionState.handleDisconnect(cancelledAuthRequest);
    }

    public void cancelDisconnect()
    {
        connectionState.handleCancelDisconnect();
    }

    public void abortConnection()
    {
        connectionState.abortConnection();
    }

    /**
     * The result is read after showConnectingInteractionDialog returns and is true only if the
     * current state object is a ConnectedState at that point.
     */
    public boolean askUserToConnect() throws Exception
    {
        showConnectingInteractionDialog();
        return connectionState instanceof ConnectedState;
    }

    public void handleCallbackURLCalled(String url, HttpResponse httpResponse)
    {
        connectionState.handleCallbackURLCalled(url, httpResponse);
    }

    @Override public void exit()
    {
        // Covers exit before injectDependencies has run, when no state exists yet.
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

    public void blockUserInteraction()
    {
        controller.blockUserInteraction();
    }

    public void unblockUserInteraction(String errorMessage)
    {
        controller.unblockUserInteraction(errorMessage);
    }

    public void updateUI()
    {
        controller.updateUI(connectionState);
    }

    @Override public ResourceBundle initResources(final Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.bim360plugin.res.BIM360Plugin", locale);
    }

    /**
     * Authentication is judged only by whether the current state returns non-null credentials; the
     * state's type is not checked.
     */
    public boolean isAuthenticated()
    {
        return connectionState != null && connectionState.getBIM360Credentials() != null;
    }

    public Optional<ResourceProviderUI> getResourceProviderUI(final Usage usage, final String title,
            final FileTypeFilter... filters)
    {

        if (isAuthenticated()) {
            // A new handler holding the current credentials is built on each call; unauthenticated
            // callers get an empty Optional.
            BIM360ResourceProviderUIHandler providerUI = new BIM360ResourceProviderUIHandler(
                    connectionState.getBIM360Credentials());

            return Optional.of(new RemoteResourceProviderUI<>(usage, title, providerUI, filters));
        }
        return Optional.empty();
    }

    @Nullable public BIM360Credentials getCredentials()
    {
        return connectionState != null ? connectionState.getBIM360Credentials() : null;
    }

    public void updateExternalFileStatus(final Collection<ExternalFile> files, final boolean partOfAutorun)
    {
        externalFileStatusUpdater.refreshResources(files, partOfAutorun);
    }

    /**
     * Passed to each state as a callback so it can switch the plugin to the next state.
     */
    protected void setConnectionState(BIM360ConnectionState state)
    {
        connectionState = state;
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

    @SuppressFBWarnings({ "MALICIOUS_CODE" }) @VisibleForTesting
    public void setProjectImportProxy(final ProjectImportProxy projectImportProxy)
    {
        this.projectImportProxy = projectImportProxy;
    }

    /**
     * Uses the proxy injected by setProjectImportProxy if there is one; otherwise it fetches one
     * from the application mediator on the first call and caches it.
     */
    @SuppressFBWarnings({ "MALICIOUS_CODE" }) public ProjectImportProxy getProjectImportProxy()
    {
        if (projectImportProxy == null) {
            projectImportProxy = Application.getApplication().getMediator().getProjectImportProxy();
        }
        return projectImportProxy;
    }

    /**
     * Returns an empty collection when there are no credentials; otherwise one server for each hub
     * returned by the handler, in that order.
     */
    public Collection<AutodeskBCFServer> getBCFServers()
    {
        final Collection<AutodeskBCFServer> servers = new ArrayList<>();
        final BIM360Credentials credentials = getCredentials();
        if (credentials != null) {
            final BIM360ResourceProviderUIHandler providerUI = new BIM360ResourceProviderUIHandler(credentials);
            providerUI.getHubs()
                    .stream()
                    .map(hub -> createBcfServer(hub, credentials))
                    .forEach(servers::add);
        }
        return servers;
    }

    /**
     * Each server combines the hub's id, region and name with the authentication object and its
     * current credentials.
     */
    private static AutodeskBCFServer createBcfServer(Hub hub, BIM360Credentials credentials)
    {
        final HubAttributes attr = hub.getAttributes();
        String region = attr.getRegion();
        String hubName = attr.getName();
        String hubUrn = hub.getId();
        return new AutodeskBCFServer(hubUrn, region, hubName, credentials.authentication(), credentials.credentials());
    }

}
