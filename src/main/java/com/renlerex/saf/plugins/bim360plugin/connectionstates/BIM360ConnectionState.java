/*
 * Base class for the BIM 360 connection states. Every transition handler defaults to logging an
 * invalid transition, so each subclass overrides only the events it accepts. All instances share
 * the static token store, callback port, URL and one static HTTP server. Each instance holds the
 * state setter, the plugin and the current credentials. On application close it stops the server,
 * and then either saves the refresh token with an expiry or deletes the saved token.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenStore;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BIM360ConnectionState implements ConnectionState {

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    protected static final TokenStore<TokenAndUserName> TOKEN_STORE = new TokenStore<>("bim360");

    protected static final String CALLBACK_PATH = "/Callback";
    /**
     * Read from a system property with a default of 10553; CALLBACK_URL is built from it once at
     * class initialisation, so the property must be set before then.
     */
    protected static final int PORT = Integer.getInteger("bim360-callback-server-port", 10553);
    protected static final String CALLBACK_URL = "http://localhost:" + PORT + CALLBACK_PATH;

    /**
     * Static so that the server outlives individual state objects; DisconnectedState creates it
     * and handleCloseApplication shuts it down.
     */
    protected static HttpServer server;

    /**
     * States never change themselves; a transition hands a new state instance to this consumer.
     */
    protected final Consumer<BIM360ConnectionState> stateSetter;
    protected final BIM360Plugin bim360;
    /**
     * Set by subclass constructors or by setBIM360Credentials, and it may be null before a
     * successful login.
     */
    protected BIM360Credentials bim360Credentials;

    BIM360ConnectionState(final Consumer<BIM360ConnectionState> stateSetter, final BIM360Plugin bim360) {
        this.stateSetter = stateSetter;
        this.bim360 = bim360;
    }

    @Override
    public void handleStartAuthentication() throws Exception {
        logInvalidTransition("handleStartAuthentication");
    }

    @Override
    public void handleStartDisconnecting() {
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    @Override
    public void handleDisconnect(boolean save) {
        logInvalidTransition("disconnect, saveBefore=" + save);
    }

    @Override
    public void handleCallbackURLCalled(String uri, HttpResponse response) {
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
        if (server != null) {
            // Shut down with no grace period, so pending callbacks are not waited for.
            server.shutdown(0, TimeUnit.SECONDS);
        }
        // Outside the unit test profile, the saved token is deleted when there are no credentials
        // or the licence does not keep the user logged in.
        if (shouldDeleteSavedToken()) {
            TOKEN_STORE.deleteSavedToken();
        } else {
            ThreeLeggedCredentials credentials = bim360Credentials.credentials();
            // A credentials holder without token credentials leaves nothing to save, so any old
            // token is removed.
            if (credentials == null) {
                TOKEN_STORE.deleteSavedToken();
            } else {
                // Saved token expiry: one hour short of 14 days.
                long expiryTimeServerTime = DateTime.now().plusSeconds(1209600 - 60 * 60).toDate().getTime();
                // The expiry is 1209600 - 3600 = 1206000 seconds from now, stored as epoch
                // milliseconds together with the refresh token and user name.
                TokenAndUserName tokenToSave = new TokenAndUserName(credentials.getRefreshToken(),
                        expiryTimeServerTime,
                        bim360Credentials.userName());
                try {
                    TOKEN_STORE.saveToken(tokenToSave);
                } catch (IOException e) {
                    LOGGER.error("Failed to save refresh token", e);
                    // After a failed save, the old token is deleted so that no stale token stays
                    // behind.
                    TOKEN_STORE.deleteSavedToken();
                }
            }
        }
    }

    private boolean shouldDeleteSavedToken() {
        if (bim360.isUnitTestProfile()) {
            return false;
        }
        return bim360Credentials == null || !Session.getLicensing().isKeepLogged();
    }

    public BIM360Credentials getBIM360Credentials() {
        return bim360Credentials;
    }

    /**
     * Package-private so that AuthenticationStartedState can store the credentials it obtains.
     */
    void setBIM360Credentials(BIM360Credentials bim360Credentials) {
        this.bim360Credentials = bim360Credentials;
    }

    private void logInvalidTransition(String methodName) {
        LOGGER.error("invalid state transition asked, {}.{}", getClass().getSimpleName(), methodName);
    }

    @VisibleForTesting
    @Override
    public HttpServer getServer() {
        return server;
    }
}
