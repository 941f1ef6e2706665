/*
 * Disconnected state, and the start of a login. Starting authentication makes sure the shared
 * local callback server is running, toggles the buttons, and creates credentials whose redirect is
 * the callback URL. It then switches to SapAuthenticationStartedState, opens the authorization URL
 * in a browser (except in the unit-test profile) and blocks user interaction. The server sends
 * every request to plugin.handleCallbackURLCalled. A callback that reaches this state gets the
 * cancelled page instead of being processed.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.ExceptionLogger;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import lombok.SneakyThrows;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.nio.bootstrap.ServerBootstrap;
import org.apache.http.nio.protocol.BasicAsyncRequestHandler;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SapDisconnectedState extends SapConnectionState {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public SapDisconnectedState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin) {
        super(stateConsumer, plugin);
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse httpResponse) {
        // Handles late or repeated callbacks after an abort or a failed login. The cancelled page
        // is returned and no code is exchanged.
        httpResponse.setEntity(new StringEntity(plugin.getString("CallbackServer.AuthenticationCancelled.HTML"),
                ContentType.TEXT_HTML));
    }

    @Override
    @SneakyThrows
    public void handleStartAuthentication() {
        startCallbackServer();
        plugin.toggleConnectDisconnectButtonsVisibility();

        // The credentials take the callback URL so the authorization redirect goes to the local
        // server started above.
        SapCredentials sapCredentials = new SapCredentials(callbackUrl);

        stateConsumer.accept(new SapAuthenticationStartedState(stateConsumer, plugin, sapCredentials));

        if (!plugin.isUnitTestProfile()) {
            BrowserLauncher.openURL(sapCredentials.getAuthorizationUrl());
        }

        // Interaction is blocked last. SapAuthenticationStartedState unblocks it once the callback
        // has been handled.
        plugin.blockUserInteraction();
    }

    @SuppressFBWarnings({"SSD_DO_NOT_USE_INSTANCE_LOCK_ON_SHARED_STATIC_DATA", "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    private synchronized void startCallbackServer() throws IOException, InterruptedException {
        // Created once it has started. Later logins reuse the same server instance.
        if (server == null) {
            server = ServerBootstrap.bootstrap()
                    .setListenerPort(callbackServerPort)
                    .setExceptionLogger(ExceptionLogger.STD_ERR)
                    .registerHandler("*", new BasicAsyncRequestHandler(
                            new HttpRequestHandler() {
                                @SuppressFBWarnings(value = "REC_CATCH_EXCEPTION", justification = "Want to catch all exceptions")
                                @Override
                                public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) {
                                    plugin.handleCallbackURLCalled(httpRequest.getRequestLine().getUri(), httpResponse);
                                }
                            }))
                    .create();
            try {
                server.start();
                // waitFor blocks until the listener is bound or has failed. A bind failure, such
                // as the port being in use, is kept on the endpoint rather than thrown by start,
                // so it is rethrown here.
                server.getEndpoint().waitFor();
                if (server.getEndpoint().getException() != null) {
                    throw server.getEndpoint().getException();
                }
            } catch (IOException | InterruptedException e) {
                logger.error("Error starting server", e);
                // Shutting down and resetting the static to null makes the next login build a new
                // server instead of reusing a broken one. The rethrow then leaves
                // handleStartAuthentication before any state change.
                server.shutdown(0, TimeUnit.MILLISECONDS);
                server = null;
                throw e;
            }
        }
    }
}
