/*
 * Base of the SAP connection state machine. Each subclass overrides only the events valid in its
 * state; every other event falls back to a default here that only logs an invalid transition. A
 * transition passes a new state object to stateConsumer. The callback HTTP server, its port and
 * URL, and the token store are static, so all state instances share them. handleCloseApplication
 * stops the server and decides whether the refresh token is saved or deleted.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenStore;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SapConnectionState implements ConnectionState {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Shared by every state: SapInitialState loads from it and handleCloseApplication saves to it
     * or deletes it.
     */
    static final TokenStore<TokenAndUserName> tokenStore = new TokenStore<>("SAP");
    /**
     * The port comes from the system property SAP-callback-server-port. Integer.getInteger falls
     * back to 10556 when the property is absent or not a valid integer.
     */
    static final int callbackServerPort = Integer.getInteger("SAP-callback-server-port", 10556);
    /**
     * Computed once at class load, so the port property must be set before then. The path matches
     * the "/Callback" prefix checked in SapAuthenticationStartedState.
     */
    static final String callbackUrl = "http://localhost:" + callbackServerPort + "/Callback";
    /**
     * Null until SapDisconnectedState first starts the server; later logins reuse the same
     * instance.
     */
    static HttpServer server;
    final Consumer<SapConnectionState> stateConsumer;
    final SapPlugin plugin;
    /**
     * Set by subclass constructors or setCredentials. It is null in a new SapDisconnectedState,
     * and in SapInitialState until a restore succeeds.
     */
    SapCredentials credentials;

    SapConnectionState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin) {
        this.stateConsumer = stateConsumer;
        this.plugin = plugin;
    }

    @Override
    public void handleStartAuthentication() {
        logInvalidTransition("handleStartAuthentication");
    }

    @Override
    public void handleStartDisconnecting() {
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    @Override
    public void handleDisconnect(boolean saveBefore) {
        logInvalidTransition("disconnect, saveBefore=" + saveBefore);
    }

    @Override
    public void handleCallbackURLCalled(String uri, HttpResponse httpResponse) {
        logInvalidTransition("handleCallbackURLCalled, uri=" + uri);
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

    @Override
    public synchronized void handleCloseApplication() {
        // The server may never have been started if no login was attempted.
        if (server != null) {
            server.shutdown(0L, TimeUnit.SECONDS);
        }

        // This check comes first because, outside the unit-test profile, it catches null
        // credentials before credentials.getAccessToken() is called.
        if (shouldNotPersistToken()) {
            tokenStore.deleteSavedToken();
        } else if (credentials.getAccessToken() == null) {
            tokenStore.deleteSavedToken();
        } else {
            // The expiry is twelve hours from now: 12 h gives 43200 s, added to the current time
            // and stored as epoch milliseconds.
            long expiration = DateTime.now().plusSeconds((int) TimeUnit.HOURS.toSeconds(12)).toDate().getTime();
            TokenAndUserName tokenAndName = new TokenAndUserName(credentials.getRefreshToken(),
                                                                 expiration,
                                                                 credentials.userName());
            try {
                tokenStore.saveToken(tokenAndName);
            } catch (IOException e) {
                logger.error("Failed to save refresh token", e);
                // If saving fails, the saved token is deleted so an older one is not picked up at
                // the next start.
                tokenStore.deleteSavedToken();
            }
        }
    }

    private boolean shouldNotPersistToken() {
        // In the unit-test profile persistence never gets skipped here, and the outcome depends
        // only on the access token check.
        if (plugin.isUnitTestProfile()) {
            return false;
        }
        // Otherwise the token is kept only when credentials exist and the licensing keep-logged
        // flag is set.
        return credentials == null || !Session.getLicensing().isKeepLogged();
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public SapCredentials getSapCredentials() {
        return credentials;
    }

    void setCredentials(SapCredentials credentials) {
        this.credentials = credentials;
    }

    private void logInvalidTransition(String cause) {
        logger.error("invalid state transition asked, {}.{}", getClass().getSimpleName(), cause);
    }

    @Override
    @VisibleForTesting
    public HttpServer getServer() {
        return server;
    }
}
