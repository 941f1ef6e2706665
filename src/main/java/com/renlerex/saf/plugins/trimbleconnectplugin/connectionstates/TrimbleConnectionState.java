/*
 * Models one connection state of the Trimble Connect integration, with concrete states extending
 * this class and overriding only the transitions they accept. Every inherited transition handler
 * just logs an error naming the concrete class and the attempted transition, so an unsupported
 * event leaves the state unchanged. All states share the static token store, callback port and
 * redirect URI, scope list and one callback HTTP server. Each instance holds the consumer that
 * receives the next state, the plugin and the credentials, and handleCloseApplication uses them to
 * decide whether the refresh token survives the session.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenStore;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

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

/**
 * Class representing different states of Trimble Connect connection
 */
public abstract class TrimbleConnectionState
        implements ConnectionState {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * One store shared by every state instance, so a token saved by one state is the one another
     * state deletes or reads.
     */
    final static TokenStore<TokenAndUserName> tokenStore = new TokenStore<>("trimble");

    /**
     * Read once at class load from the system property "trimble-callback-server-port", default
     * 10555; redirectUri is built from it then, so setting the property later changes neither.
     */
    final static int callbackPort = Integer.getInteger("trimble-callback-server-port", 10555);

    final static String redirectUri = "http://localhost:" + callbackPort + "/Callback";

    final static List<String> scopes = List.of("openid", "Renlerex");

    /**
     * Static and mutable, so one server is shared across all state objects; handleCloseApplication
     * shuts down whichever server is set at that moment.
     */
    static HttpServer callbackServer;

    /**
     * Receives the state to switch to, since a state cannot replace itself.
     */
    final Consumer<TrimbleConnectionState> stateConsumer;

    final TrimbleConnectPlugin plugin;

    /**
     * May be null until setTrimbleCredentials is called, which shouldForgetToken treats as a
     * reason to delete the saved token.
     */
    TrimbleConnectCredentials credentials;

    TrimbleConnectionState(Consumer<TrimbleConnectionState> stateConsumer, TrimbleConnectPlugin plugin) {
        this.stateConsumer = stateConsumer;
        this.plugin = plugin;
    }

    @Override
    public void handleStartAuthentication() {
        // The base implementation only logs, so calling a transition a subclass does not override
        // never throws and never changes state.
        logInvalidTransition("handleStartAuthentication");
    }

    @Override
    public void handleStartDisconnecting() {
        // The logged label differs from the method name, so a log search for this transition
        // should use the logged text.
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    @Override
    public void handleDisconnect(boolean saveBefore) {
        logInvalidTransition("disconnect, saveBefore=" + saveBefore);
    }

    @Override
    public void handleCallbackURLCalled(String uriReceived, HttpResponse response) {
        logInvalidTransition("handleCallbackURLCalled, uri=" + uriReceived);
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
     * Synchronized on the current state object, so two calls on the same instance cannot save and
     * delete the token at the same time.
     */
    @Override
    public synchronized void handleCloseApplication() {

        if (callbackServer != null) {
            // A zero grace period stops the callback server without waiting for requests in
            // progress.
            callbackServer.shutdown(0L, TimeUnit.SECONDS);
        }
        if (shouldForgetToken()) {
            tokenStore.deleteSavedToken();
        } else {
            // Without an access token, nothing is saved and any older saved token is removed, so
            // the next start does not reuse it.
            if (credentials.getAccessToken() == null) {
                tokenStore.deleteSavedToken();
                return;
            }
            //We want to expire a bit before
            final long expirationDate = DateTime.now().plusSeconds(14 * 24 * 60 * 60 - 60 * 60).toDate().getTime();
            TokenAndUserName refreshToken = new TokenAndUserName(credentials.getRefreshToken(), expirationDate, credentials.userName());
            try {
                tokenStore.saveToken(refreshToken);
            } catch (IOException e) {
                logger.error("Failed to save refresh token", e);
                // When saving fails, the old token is deleted so that no stale entry remains.
                tokenStore.deleteSavedToken();
            }
        }
    }

    private boolean shouldForgetToken() {
        // In the unit test profile the token is always kept, whatever the licensing setting.
        if (plugin.isUnitTestProfile()) {
            return false;
        }
        return credentials == null || !Session.getLicensing().isKeepLogged();
    }


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public TrimbleConnectCredentials getTrimbleCredentials() {
        return credentials;
    }

    void setTrimbleCredentials(TrimbleConnectCredentials credentials) {
        this.credentials = credentials;
    }

    private void logInvalidTransition(String triedTransition) {
        logger.error("invalid state transition asked, {}.{}", this.getClass().getSimpleName(), triedTransition);
    }

    @Override
    @VisibleForTesting
    public HttpServer getServer() {
        return callbackServer;
    }
}
