/*
 * Shared base for the OneDrive and SharePoint integrations. It owns one Graph client built on
 * demand, the token provider that authenticates that client, and the current connection state
 * object that drives restore and connect. Subclasses supply the controller and the integration
 * details, which the token provider needs when it is first created. connect and
 * getGraphServiceClient build the client, and disconnect drops it, so a later connect builds a new
 * client around the same token provider. blockUserInteraction creates the cancel latch that
 * connect hands to the token provider, so it is expected to run before connect.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.microsoft.graph.requests.GraphServiceClient;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUI;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.msgraphplugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.msgraphplugin.controller.MSGraphController;
import com.renlerex.saf.plugins.msgraphplugin.ui.MSGraphResourceProviderUIHandler;
import com.renlerex.saf.plugins.msgraphplugin.ui.OneDriveResourceProviderUIHandler;
import com.renlerex.saf.plugins.msgraphplugin.ui.SharePointResourceProviderUIHandler;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Microsoft Graph API implementation of a resource provider.
 * <p>
 */
@ExtensionInterface
@SuppressFBWarnings(value = "EI_EXPOSE_REP")
abstract class AbstractMSGraphIntegration implements MSGraph, RemoteIntegration
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Keeps its own throttling timestamp between calls, so there is one updater per integration.
     * It calls back into this object to check authentication and to reach the Graph client.
     */
    private final DriveItemUpdater resourceUpdater = new DriveItemUpdater(this);
    /**
     * Subclass constructors set an initial state. initialize, getResourceProviderUI and
     * isReadyToExit use it without a null check.
     */
    protected ConnectionState connectionState;

    private boolean unitTestProfile = false;
    private final MSGraphIntegrationType integrationType;
    /**
     * Created once by createTokenProvider and kept across disconnects. disconnectAndClearCache
     * clears its cache but keeps the reference.
     */
    private MSGraphTokenProvider tokenProvider = null;
    /**
     * Non-null only after initializeGraphServiceClient has run. disconnect and
     * disconnectAndClearCache set it back to null.
     */
    private GraphServiceClient<?> graphServiceClient = null;
    private String userName = null;
    /**
     * Set on the first initialization and never reset. After a disconnect, getGraphServiceClient
     * returns null instead of rebuilding, while connect still rebuilds because it tests the client
     * itself.
     */
    private boolean graphClientInitialized = false;
    /**
     * Replaced with a new latch by every blockUserInteraction call, and null until the first one.
     */
    private CountDownLatch cancelLatch;

    /**
     * Instantiates a new MS graph integration.
     *
     * @param integrationType the type of integration
     */
    protected AbstractMSGraphIntegration(MSGraphIntegrationType integrationType)
    {
        this.integrationType = integrationType;
    }

    @Override
    public void initialize()
    {
        // Restoring the connection runs on its own named thread, so initialize returns at once.
        restoreConnectionStateAsync();
    }

    private void restoreConnectionStateAsync()
    {
        Thread restoreConnection = new Thread(
            () -> {
                try {
                    // Any exception is logged and dropped. The thread ends and leaves the state as
                    // the state object left it.
                    connectionState.restoreConnectionState();
                } catch (Exception e) {
                    logger.error("Error while restoring connection state", e);
                }
            },
            "RestoreConnectionThread." + this.integrationType.getDisplayName());
        restoreConnection.start();
    }

    @Override
    public String getName()
    {
        return this.getIntegrationType().getDisplayName();
    }

    public abstract IntegrationDetails getIntegrationDetails();

    // ----------------------------------------------
    // Plug-in manager specific methods
    // ----------------------------------------------

    /**
     * Specifies the type of this integration.
     *
     * @return the type of this integration.
     */
    @Override
    public MSGraphIntegrationType getIntegrationType()
    {
        return this.integrationType;
    }

    @Override
    public void setConnectionState(ConnectionState connectionState)
    {
        this.connectionState = connectionState;
    }

    @Override
    public ConnectionState getConnectionState()
    {
        return this.connectionState;
    }

    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event)
    {
        // Not needed.
    }

    /**
     * Lets the connection state handle the closing of the application.
     *
     * @return {@code true} always.
     */
    @Override
    public boolean isReadyToExit()
    {
        // The state object gets a chance to react to shutdown, but exit is never vetoed.
        this.getConnectionState().handleCloseApplication();
        return true;
    }

    // ----------------------------------------------
    // End of plug-in manager specific methods
    // ----------------------------------------------

    // ----------------------------------------------
    // External Resource Updater service methods
    // ----------------------------------------------
    @Override
    public void updateExternalFileStatus(Collection<ExternalFile> externalFile, boolean forceUpdate)
    {
        resourceUpdater.updateStatuses(externalFile, forceUpdate);
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(Usage usage, String filePath, FileTypeFilter... fileTypeFilters)
    {
        // A browsing UI needs a live client, so it requires both a present token and a
        // ConnectedState. Otherwise the caller gets an empty Optional.
        if (this.isAuthenticated() == false || connectionState instanceof ConnectedState == false) {
            return Optional.empty();
        }

        var driveUIHandler = (MSGraphResourceProviderUIHandler) null;
        // The handler is chosen by integration type. Any type other than SharePoint or OneDrive
        // gives an empty result.
        if (MSGraphIntegrationType.SHARE_POINT == integrationType) {
            driveUIHandler = new SharePointResourceProviderUIHandler(graphServiceClient);
        } else if (MSGraphIntegrationType.ONE_DRIVE == integrationType) {
            driveUIHandler = new OneDriveResourceProviderUIHandler(graphServiceClient);
        } else {
            return Optional.empty();
        }

        return Optional.of(
            new RemoteResourceProviderUI<>(usage, filePath, driveUIHandler, fileTypeFilters));
    }

    @Override
    public void pointToLatestVersions(List<Resource> resources)
    {
        // This currently does nothing.
    }
    // ----------------------------------------------
    // End of External Resource Updater service methods
    // ----------------------------------------------

    // ----------------------------------------------
    // Test-related methods
    // ----------------------------------------------

    @Override
    public boolean isUnitTestProfile()
    {
        return this.unitTestProfile;
    }

    // ----------------------------------------------
    // End of test-related methods
    // ----------------------------------------------

    // ----------------------------------------------
    // UI related methods
    // ----------------------------------------------
    protected abstract MSGraphController getController();

    @Override
    public void toggleConnectDisconnectButtonsVisibility()
    {
        getController().toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void showDisconnectingInteractionDialog()
    {
        getController().showDisconnectingInteractionDialog(
            Application.getResources().getString("DisconnectingIntegrationDialog.title"));
    }

    @Override
    public void blockUserInteraction()
    {
        // A fresh latch for each blocking episode means a count-down from an earlier attempt
        // cannot affect the next connect, which passes this latch to the token provider.
        this.cancelLatch = new CountDownLatch(1);
        getController().blockUserInteraction();
    }

    @Override
    public void unblockUserInteraction(String reason)
    {
        getController().unblockUserInteraction(reason);
    }
    // ----------------------------------------------
    // End of UI related methods
    // ----------------------------------------------

    // ----------------------------------------------
    // MSGraph related methods
    // ----------------------------------------------

    /**
     * Obtains the graph Service client to access OneDrive or SharePoint data.
     *
     * @return the {@linkplain GraphServiceClient} to access the drive data.
     */
    @Override
    public GraphServiceClient<?> getGraphServiceClient()
    {
        // The client is built lazily on the first call only; see graphClientInitialized.
        if (!this.graphClientInitialized) {
            initializeGraphServiceClient();
        }
        return this.graphServiceClient;
    }

    /**
     * Checks if the integration has been authenticated.
     *
     * @return {@code true} if the integration has been authenticated, {@code false} otherwise.
     */
    @Override
    public boolean isAuthenticated()
    {
        // The client is built with createTokenProvider, so a non-null client implies that
        // tokenProvider is non-null here.
        return this.graphServiceClient != null &&
            this.tokenProvider.isTokenPresent();
    }

    /**
     * Connects the integration.
     *
     * @return the user name of the connected user.
     */
    @Override
    public String connect()
    {
        // The client is rebuilt only if it was never built or was dropped by a disconnect. The
        // existing token provider is reused.
        if (this.graphServiceClient == null) {
            initializeGraphServiceClient();
        }
        // Hands the latch from the latest blockUserInteraction to the token provider. The latch is
        // null if blockUserInteraction never ran.
        this.tokenProvider.setAuthLatch(this.cancelLatch);

        // This first request goes through the token provider as the authentication provider. The
        // signed-in account's user principal name is stored for getUserName and returned.
        this.userName = this.graphServiceClient.me().buildRequest().get().userPrincipalName;
        return this.userName;
    }

    protected void initializeGraphServiceClient()
    {
        // The flag is set before building so getGraphServiceClient does not try again. The null
        // check keeps an existing client.
        this.graphClientInitialized = true;
        if (this.graphServiceClient == null) {
            this.graphServiceClient = GraphServiceClient
                .builder()
                .authenticationProvider(createTokenProvider())
                .buildClient();
        }
    }

    /**
     * Disconnects from OneDrive/Share Point server.
     */
    @Override
    public void disconnect()
    {
        // Only the client and the user name are dropped. The token provider and its cache stay,
        // unlike in disconnectAndClearCache.
        this.graphServiceClient = null;
        this.userName = null;
    }

    /**
     * Get the MS Graph Token Provider for this user.   If a token provider has not yet
     * been associated with this user and integration type create a new one.
     */
    private MSGraphTokenProvider createTokenProvider()
    {
        // Lazily created with the subclass's integration details and controller, and reused from
        // then on.
        if (this.tokenProvider == null) {
            this.tokenProvider = new MSGraphTokenProvider(this.getIntegrationType(), getIntegrationDetails(), this.getController());
        }
        return this.tokenProvider;
    }

    /**
     * Disconnects & clears the token cache needed for auto login.
     */
    @Override
    public void disconnectAndClearCache()
    {
        this.graphServiceClient = null;
        this.userName = null;
        if (this.tokenProvider != null) {
            this.tokenProvider.clearTokenCache();
        }
    }

    /**
     * Checks whether a cached access token is available.
     *
     * @return {@code true} if the access token is stored on disk and can be used for automatic connect.
     */
    @Override
    public boolean isAccessTokenCachedOnDisk()
    {
        // Goes through createTokenProvider so this can be called before any connect has built the
        // client.
        return createTokenProvider().loadTokenFromCache();
    }

    public String getUserName()
    {
        return this.userName;
    }

    @Override
    public Optional<CountDownLatch> getCancelLatch()
    {
        return Optional.ofNullable(cancelLatch);
    }
    @Override
    public Optional<Resource> createResource(ResourceType resourceType, Map<String, String> data, boolean validateResource)
    {
        // Resources are created against the live client. When not authenticated, the failure is
        // only logged and the result is empty.
        if (isAuthenticated()) {
             return MSGraphResource.createResource(
                 resourceType,
                 data,
                 validateResource,
                 integrationType,
                 getGraphServiceClient());
         } else {
             logger.error("Cannot create resource. Not authenticated to {}.", integrationType.getDisplayName());
             return Optional.empty();
         }
    }

    // ----------------------------------------------
    // End of MSGraph related methods
    // ----------------------------------------------

}
