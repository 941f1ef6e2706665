package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.msgraphplugin.MSGraph;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;

import java.lang.invoke.MethodHandles;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every event is logged as an invalid transition and otherwise ignored. Subclasses override only
 * the events valid in their state.
 */
abstract class BaseConnectionState implements ConnectionState {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Static, so one server is shared by every state and every MSGraph instance.
     */
    static HttpServer server;

    private final MSGraph graph;

    BaseConnectionState(MSGraph graph) {
        this.graph = graph;
    }

    protected MSGraph getMSGraph() {
        return graph;
    }

    @Override
    public void handleStartAuthentication() {
        logInvalidTransition("handleStartAuthentication");
    }

    @Override
    public void handleStartDisconnecting() {
        // The logged label differs from the method name.
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    @Override
    public void handleDisconnect(boolean disconnectAndSave) {
        logInvalidTransition("disconnect, saveBefore=" + disconnectAndSave);
    }

    @Override
    public void handleCallbackURLCalled(String address, HttpResponse response) {
        logInvalidTransition("handleCallbackURLCalled, uri=" + address);
    }

    @Override
    public void handleSaveButtonClick() {
        logInvalidTransition("handleSaveButtonClick");
    }

    @Override
    public void handleCancelDisconnect() {
        logInvalidTransition("handleCancelDisconnect");
    }

    @Override
    public void abortConnection() {
        logInvalidTransition("abortConnection");
    }

    @Override
    public void restoreConnectionState() {
        logInvalidTransition("restoreConnectionState");
    }

    /**
     * In case of closing the application in authenticated state,
     * the authentication cache file must be kept intact in order to 'stay logged in'.
     * In unauthenticated state (or if the user chooses not to 'stay logged in'),
     * the cache file is cleared, forcing re-login when the user starts the application the next time.
     */
    @Override
    public final void handleCloseApplication() {
        // Both conditions must hold. With keep-logged set but no finished authentication, the
        // cache is still cleared.
        if (Session.getLicensing().isKeepLogged() && getMSGraph().isAuthenticated()) {
            getMSGraph().disconnect();
        } else {
            getMSGraph().disconnectAndClearCache();
        }
    }

    private void logInvalidTransition(String transition) {
        log.error("invalid state transition asked, {}.{}", getClass().getSimpleName(), transition);
    }

    @Override
    @VisibleForTesting
    public HttpServer getServer() {
        // Returns the shared static server, the same for every state.
        return server;
    }
}
