package com.renlerex.saf.plugins.msgraphplugin;

import com.microsoft.graph.requests.GraphServiceClient;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * Provides access to two MSGraph projects (OneDrive and SharePoint) through a common simple
 * interface.
 *
 */
public interface MSGraph
{
    ConnectionState getConnectionState();

    void setConnectionState(ConnectionState connectionState);

    boolean isUnitTestProfile();

    void showDisconnectingInteractionDialog();

    void toggleConnectDisconnectButtonsVisibility();

    void blockUserInteraction();

    void unblockUserInteraction(String message);

    IntegrationPanelViewElementInterface getIntegrationPanel();

    /**
     * @return true if we have valid credentials, false if we need to ask user for credentials and
     * connect.
     */
    boolean isAuthenticated();

    /**
     * Will ask user for credentials and then try to connect to the selected provider.
     *
     * @return true if connection is successful, false if connection is unsuccessful
     */
    boolean askUserToConnect()
        throws Exception;

    /**
     * Returns the type of the integration.
     *
     * @return MSGraphIntegrationType The type of the integration
     */
    MSGraphIntegrationType getIntegrationType();

    /**
     * Disconnects from the service.
     */
    void disconnect();

    /**
     * Connects to the service. This method may ask the user for credentials if they are missing.
     */
    String connect();

    GraphServiceClient<?> getGraphServiceClient();

    /**
     * Check if microsoft access token cache is present on disk.
     *
     * @return true if microsoft access token cache is present in disk, false otherwise.
     */
    boolean isAccessTokenCachedOnDisk();

    /**
     * Disconnects and deletes cache so that user will need to re-authenticate.
     */
    void disconnectAndClearCache();

    /**
     * An empty Optional means no latch is available to count down.
     */
    Optional<CountDownLatch> getCancelLatch();
}
