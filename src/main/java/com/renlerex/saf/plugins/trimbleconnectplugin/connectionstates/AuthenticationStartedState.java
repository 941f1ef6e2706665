/*
 * Connection state that is active while the user logs in through the browser. It waits for the
 * local callback server to deliver the redirect, takes the authorization code from the URI and
 * exchanges it for tokens. It then moves the plugin to ConnectedState, or to DisconnectedState on
 * any failure. Every transition goes through stateConsumer, and the HTML written into the HTTP
 * response reports the outcome to the browser.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.renlerex.sae.util.Authentication;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationStartedState extends TrimbleConnectionState
{
  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * DisconnectedState creates these credentials with the redirect URI; the code exchange fills
   * them with tokens, and they are then handed on to ConnectedState.
   */
  private final TrimbleConnectCredentials credentials;
  private String codePrefix = "code=";

  @SuppressFBWarnings({"MS_EXPOSE_REP", "EI_EXPOSE_REP2"})
  public AuthenticationStartedState(Consumer<TrimbleConnectionState> stateConsumer,
      TrimbleConnectPlugin plugin,
      TrimbleConnectCredentials credentials)
  {
    super(stateConsumer, plugin);
    this.credentials = credentials;
  }

  @Override
  public void abortConnection()
  {
    stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
  }

  @Override
  public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse response)
  {
    logger.debug("AuthenticationStartedState.handleCallbackURLCalled: {}", uri);

    // Requests to any other path get no entity and change no state.
    if (uri.startsWith("/Callback")) {
      String resultHTML = buildCallbackHtml(uri);

      // These calls run after buildCallbackHtml has already switched state, and they run whether
      // the login succeeded or failed.
      plugin.toggleConnectDisconnectButtonsVisibility();
      plugin.unblockUserInteraction(credentials.userName());

      StringEntity entity = new StringEntity(resultHTML, StandardCharsets.UTF_8.name());
      entity.setContentType(ContentType.TEXT_HTML.getMimeType());

      response.setEntity(entity);
    }
  }

  private String buildCallbackHtml(final String uri)
  {
    // The result starts as the failure page and is replaced only after a successful exchange.
    String resultHTML = plugin.getString("CallbackServer.AuthenticationFailed.HTML");
    Optional<String> code = Authentication.getCodeFromUri(uri);

    if (code.isPresent()) {
      try {
        exchangeCode(code.get());

        // Any exception from the exchange, including a failed token request, lands in the catch
        // and leaves the plugin disconnected.
        stateConsumer.accept(new ConnectedState(stateConsumer, plugin, credentials));
        resultHTML = plugin.getString("CallbackServer.AuthenticationSuccessful.HTML");
      } catch (Exception e) {
        logger.error("Failed to setTrimbleCredentials", e);
        stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
      }
    } else {
      logger.error("Unable to find code from URI {}", uri);
      stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
    }
    return resultHTML;
  }

  private void exchangeCode(final String scopedCode) throws Exception
  {
    if (plugin.isUnitTestProfile()) {
      // Unit tests get dummy credentials instead of an API call
      setTrimbleCredentials(new TrimbleConnectCredentials("redirectUri"));

    } else {
      // The credentials are handed to the plugin before the token request is made.
      setTrimbleCredentials(credentials);
      credentials.obtainAccessToken(scopedCode);
    }
  }
}
