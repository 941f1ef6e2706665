/*
 * Idle state, from which a login starts. Starting authentication ensures the shared local callback
 * server is running and builds the OAuth client. It then switches to AuthenticationStartedState,
 * opens the browser at the login URL and blocks user interaction. Callbacks arriving while in this
 * state, for example after an abort, get the cancelled page.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.ExceptionLogger;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.nio.bootstrap.ServerBootstrap;
import org.apache.http.nio.protocol.BasicAsyncRequestHandler;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectedState extends BIM360ConnectionState {

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public DisconnectedState(Consumer<BIM360ConnectionState> stateSetter, BIM360Plugin bim360) {
        super(stateSetter, bim360);
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse response) {
        response.setEntity(new StringEntity(bim360.getString("BIM360CallbackServer.AuthenticationCancelled.HTML"), ContentType.TEXT_HTML));
    }

    @Override
    public void handleStartAuthentication() throws Exception {
        // If the server fails to start, the exception leaves this method before the buttons or the
        // state change, so the plugin stays disconnected.
        startCallbackServer();
        bim360.toggleConnectDisconnectButtonsVisibility();
        OAuth2ThreeLegged oauth = createOAuthClient();
        // The state is switched before the browser opens, so the callback is routed to
        // AuthenticationStartedState.
        stateSetter.accept(new AuthenticationStartedState(stateSetter, bim360, oauth));

        if (!bim360.isUnitTestProfile()) {
            BrowserLauncher.openURL(oauth.getAuthenticationUrl());
        }
        // Interaction stays blocked until AuthenticationStartedState handles the callback and
        // unblocks it.
        bim360.blockUserInteraction();
    }

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private synchronized void startCallbackServer() throws IOException, InterruptedException {
        // Later logins reuse the running server instead of binding the port again.
        if (server == null) {
            server = ServerBootstrap.bootstrap()
                    .setListenerPort(PORT)
                    .setExceptionLogger(ExceptionLogger.STD_ERR)
                    .registerHandler("*", new BasicAsyncRequestHandler(new HttpRequestHandler() {

                        @SuppressFBWarnings(value = "REC_CATCH_EXCEPTION", justification = "Want to catch all exceptions")
                        @Override
                        public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
                            String uri = request.getRequestLine().getUri();
                            // Every request path goes to the plugin, which forwards it to whatever
                            // state is current at that moment.
                            bim360.handleCallbackURLCalled(uri, response);
                        }
                    }))
                    .create();

            try {
                // A start failure, such as a port in use, is logged, the server is discarded and the
                // login flow stops.
                server.start();
                // waitFor blocks until the listener is bound or has failed; a bind failure is
                // reported through getException rather than thrown by start.
                server.getEndpoint().waitFor();
                if (server.getEndpoint().getException() != null) {
                    throw server.getEndpoint().getException();
                }
            } catch (IOException | InterruptedException e) {
                LOGGER.error("Error starting server", e);
                server.shutdown(0, TimeUnit.MILLISECONDS);
                // Clearing the field lets the next login attempt try to start a new server.
                server = null;
                throw e;
            }
        }
    }

    private OAuth2ThreeLegged createOAuthClient() throws Exception {
        // The client ID, secret and scopes come from the stored integration details, and the
        // redirect goes to CALLBACK_URL so that the local server receives the code.
        IntegrationDetails integrationDetails = IntegrationDetailsStore.getIntegrationDetails("Autodesk");

        // Set up the three-legged OAuth client
        return new OAuth2ThreeLegged(integrationDetails.getClientId(),
                integrationDetails.getClientSecret(),
                CALLBACK_URL,
                integrationDetails.getScopesAsList(),
                Boolean.TRUE);
    }
}
