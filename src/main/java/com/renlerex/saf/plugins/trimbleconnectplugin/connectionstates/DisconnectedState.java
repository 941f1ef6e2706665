/*
 * Connection state when no session exists; from here the browser login starts.
 * handleStartAuthentication launches a local HTTP callback server on callbackPort and creates
 * fresh credentials. It then switches to AuthenticationStartedState, opens the authorization URL
 * and blocks user interaction until the callback arrives. Any callback request that reaches this
 * state gets the cancelled page.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.ExceptionLogger;
import org.apache.http.HttpResponse;
import lombok.SneakyThrows;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.nio.bootstrap.ServerBootstrap;
import org.apache.http.nio.protocol.BasicAsyncRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectedState extends TrimbleConnectionState
{
  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  public DisconnectedState(Consumer<TrimbleConnectionState> stateConsumer,
      TrimbleConnectPlugin plugin)
  {
    super(stateConsumer, plugin);
  }

  @Override
  public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse response)
  {
    // A callback that arrives after the login was aborted ends up here and gets the cancelled
    // page, with no change of state.
    response.setEntity(
        new StringEntity(plugin.getString("CallbackServer.AuthenticationCancelled.HTML"),
            ContentType.TEXT_HTML));
  }

  @Override
  @SneakyThrows
  public void handleStartAuthentication()
  {
    // If the server cannot start, the checked exception is rethrown through @SneakyThrows before
    // any state change or button toggle.
    startCallbackServer();

    plugin.toggleConnectDisconnectButtonsVisibility();

    TrimbleConnectCredentials trimbleConnectCredentials =
        new TrimbleConnectCredentials(redirectUri);
    // The new state is published before the browser opens, so it is already in place when the
    // redirect comes back.
    stateConsumer.accept(new AuthenticationStartedState(stateConsumer,
        plugin, trimbleConnectCredentials));

    if (!plugin.isUnitTestProfile()) {
      // In the unit test profile no browser is opened.
      BrowserLauncher.openURL(trimbleConnectCredentials.getAuthorizationUrl());
    }
    // Interaction stays blocked until AuthenticationStartedState unblocks it after the callback.
    plugin.blockUserInteraction();
  }

  @SuppressFBWarnings({
      "SSD_DO_NOT_USE_INSTANCE_LOCK_ON_SHARED_STATIC_DATA",
      "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"
  })
  private synchronized void startCallbackServer() throws IOException, InterruptedException
  {
    // The callback server is static and kept once it has started. Later login attempts reuse it.
    if (callbackServer == null) {
      // Every request path is routed to plugin.handleCallbackURLCalled, together with the request
      // URI and the response to fill.
      callbackServer = ServerBootstrap.bootstrap().setListenerPort(callbackPort).
          setExceptionLogger(ExceptionLogger.STD_ERR).
          registerHandler("*", new BasicAsyncRequestHandler((request, response, context) ->
              plugin.handleCallbackURLCalled(request.getRequestLine().getUri(), response))).create();

      try {
        // A start failure, such as a port in use, is logged, the server is discarded and the
        // login flow stops.
        callbackServer.start();
        // waitFor blocks until the listening endpoint is bound or has failed; a bind error is only
        // visible through getException.
        callbackServer.getEndpoint().waitFor();
        if (callbackServer.getEndpoint().getException() != null) {
          throw callbackServer.getEndpoint().getException();
        }
      } catch (IOException | InterruptedException exc) {
        logger.error("Error starting server", exc);
        callbackServer.shutdown(0, TimeUnit.MILLISECONDS);
        callbackServer = null;
        throw exc;
      }
    }
  }
}
