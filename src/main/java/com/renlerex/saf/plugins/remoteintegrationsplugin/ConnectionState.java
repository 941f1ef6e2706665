package com.renlerex.saf.plugins.remoteintegrationsplugin;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;

/**
 * Interface for handling state of connection to a remote integration. Connection is started with authenticating to a
 * remote service, and finished with either disconnecting from the service, or closing Renlerex. SMC Connection objects
 * handle the state in which the connection is direct, and will be responsible for handling associated user inputs until
 * connection is finished. Disconnecting state is handled by remote integration controllers, which will be responsible
 * for updating and disconnecting.
 */
public interface ConnectionState
{
    /**
     * Declared to throw Exception, so callers must handle any checked exception.
     */
    void handleStartAuthentication() throws Exception;

    void handleStartDisconnecting();

    /**
     * The flag tells the state whether the OAuth token is still valid at disconnect time.
     */
    void handleDisconnect(boolean isOauthTokenValid);

    void handleCallbackURLCalled(String responseContent, HttpResponse response);

    void handleSaveButtonClick();

    void handleCancelDisconnect();

    void abortConnection();

    void restoreConnectionState();

    void handleCloseApplication();

    HttpServer getServer();
}
