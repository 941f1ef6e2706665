/*
 * Base class of the BIM 360 connection states. Every event handler here only logs an invalid
 * transition, so each subclass overrides just the events that are valid for it. The token store,
 * callback port, callback URL, scopes and callback HttpServer are static and shared by all states.
 * Each instance holds its own listener, plugin and current credentials. handleCloseApplication is
 * the one concrete handler: it stops the shared server, then either deletes the saved refresh
 * token or saves a fresh one with a new expiry.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Token;
import com.renlerex.saf.plugins.bim360plugin.BIM360TokenStore;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConnectionState {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    final static BIM360TokenStore tokenStore = new BIM360TokenStore();
    // Set from the system property "bim360-callback-server-port", or default to 10553.
    final static int callbackServerPort = Integer.getInteger("bim360-callback-server-port", 10_553);
    final static String callbackUrl = "http://localhost:" + callbackServerPort + "/Callback";
    final static List<String> scopes = List.of("data:read", "data:write");

    // Shared local server listening for the callback
    static HttpServer server;

    final Consumer<ConnectionState> stateChangeListener;
    final BIM360Plugin plugin;
    /**
     * Null until setCredentials is called; handleCloseApplication treats null as a reason to drop
     * the saved token.
     */
    BIM360Credentials credentials;


    ConnectionState(Consumer<ConnectionState> stateChangeListener,
                    BIM360Plugin plugin) {
        this.stateChangeListener = stateChangeListener;
        this.plugin = plugin;
    }

    public void handleStartAuthentication() {
        logInvalidTransition("handleStartAuthentication");
    }

    public void handleStartDisconnecting() {
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    public void handleDisconnect(boolean shouldSaveModel) {
        logInvalidTransition("disconnect, saveBefore=" + shouldSaveModel);
    }

    public void handleCallbackURLCalled(String s, HttpResponse response) {
        logInvalidTransition("handleCallbackURLCalled, uri=" + s);
    }

    public void handleSaveButtonClick() {
        logInvalidTransition("handleSaveButtonClick");
    }

    public void handleCancelDisconnect() {
        logInvalidTransition("handleCancelDisconnect");
    }

    public void abortConnection() {
        logInvalidTransition("abortConnection");
    }

    public void restoreConnectionState() {
        logInvalidTransition("restoreConnectionState");
    }

    public synchronized void handleCloseApplication() {
        if (server != null) {
            // A zero grace period stops the callback server without waiting for pending requests.
            server.shutdown(0L, TimeUnit.SECONDS);
        }

        // Outside the unit test profile, null credentials or a licensing keep-logged flag that is
        // off deletes the stored token instead of saving one.
        if (shouldDiscardToken()) {
            tokenStore.deleteSavedToken();
            return;
        }

        ThreeLeggedCredentials tokens = this.credentials.credentials();

        // Without three-legged credentials there is no refresh token to keep, so any older file is
        // removed.
        if (tokens == null) {
            tokenStore.deleteSavedToken();
            return;
        }

        // The stored refresh token is set to expire in roughly two weeks.
        int STORED_TOKEN_LIFETIME = 20100 * 60;
        // 20100 minutes is 1,206,000 seconds, about 13.96 days. The expiry lies that many seconds
        // from now and is stored as epoch milliseconds.
        long expiryDate = DateTime.now().plusSeconds(STORED_TOKEN_LIFETIME).toDate().getTime();

        BIM360Token storedToken = new BIM360Token(tokens.getRefreshToken(),
                expiryDate, credentials.userName());

        try {
            tokenStore.saveToken(storedToken);
        } catch (IOException e) {
            // After a failed save, whatever file exists is deleted, so no older token outlives the
            // one that could not be written.
            logger.error("Failed to save refresh token", e);
            // Delete any previous refresh token
            tokenStore.deleteSavedToken();
        }
    }

    private boolean shouldDiscardToken() {
        if (plugin.isUnitTestProfile()) {
            // Keep a saved token when unit testing
            return false;
        }
        return credentials == null || !Session.getLicensing().isKeepLogged();
    }

    public BIM360Credentials getBIM360Credentials() {
        return credentials;
    }

    void setCredentials(BIM360Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * Logs the subclass's simple name and the event joined by a dot, for example the state's class
     * name followed by ".abortConnection".
     */
    private void logInvalidTransition(String string) {
        logger.error("invalid state transition asked, {}.{}",
                this.getClass().getSimpleName(), string);
    }

    @VisibleForTesting
    public HttpServer getServer(){
        return server;
    }
}
