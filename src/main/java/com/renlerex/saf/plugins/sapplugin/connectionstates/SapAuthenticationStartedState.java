/*
 * Handles the phase after the browser login has been launched, while a callback from the local
 * server is awaited. For a request path starting with "/Callback", the authorization code is taken
 * from the URI and exchanged through the stored credentials. Success moves to SapConnectedState; a
 * missing code or any exception moves to SapDisconnectedState. After either outcome the buttons
 * are toggled, interaction is unblocked and an HTML page reporting the result is written into the
 * response. Aborting switches straight to SapDisconnectedState and leaves the UI untouched.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.renlerex.sae.util.Authentication;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;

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

public class SapAuthenticationStartedState extends SapConnectionState {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Created in SapDisconnectedState with the callback URL. This field, not the inherited
     * credentials, is what gets handed to SapConnectedState on success.
     */
    private final SapCredentials authenticationCredentials;

    @SuppressFBWarnings({"MS_EXPOSE_REP", "EI_EXPOSE_REP2"})
    public SapAuthenticationStartedState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin, SapCredentials authenticationCredentials) {
        super(stateConsumer, plugin);
        this.authenticationCredentials = authenticationCredentials;
    }

    @Override
    public void abortConnection() {
        stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse httpResponse) {
        logger.debug("AuthenticationStartedState.handleCallbackURLCalled: {}", uri);
        // The server handler accepts every path, so requests to other paths are ignored here and
        // this method sets no entity for them.
        if (!uri.startsWith("/Callback")) {
            return;
        }

        String responseHtml = processCallback(uri);

        // Runs after processCallback has already replaced the state, so both success and failure
        // restore the buttons and unblock interaction.
        plugin.toggleConnectDisconnectButtonsVisibility();
        plugin.unblockUserInteraction(authenticationCredentials.userName());
        StringEntity entity = new StringEntity(responseHtml, StandardCharsets.UTF_8.name());
        entity.setContentType(ContentType.TEXT_HTML.getMimeType());
        httpResponse.setEntity(entity);
    }

    // Exchanges the authorization code from the callback URI and returns the HTML page to show in the browser
    private String processCallback(String uri) {
        // Starts with the failure page; only the success branch overwrites it, so every failure
        // path returns this page.
        String responseHtml = plugin.getString("CallbackServer.AuthenticationFailed.HTML");
        Optional<String> code = Authentication.getCodeFromUri(uri);
        if (code.isPresent()) {
            try {
                exchangeCode(code.get());
                // The state changes only after exchangeCode returns without throwing.
                stateConsumer.accept(new SapConnectedState(stateConsumer, plugin, authenticationCredentials));
                responseHtml = plugin.getString("CallbackServer.AuthenticationSuccessful.HTML");
            } catch (Exception e) {
                logger.error("Failed to setSapCredentials", e);
                stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
            }
        } else {
            logger.error("Unable to find code from URI {}", uri);
            stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
        }
        return responseHtml;
    }

    private void exchangeCode(String code) {
        // In the unit-test profile no token request is made. A placeholder credential goes into
        // the inherited field instead.
        if (plugin.isUnitTestProfile()) {
            setCredentials(new SapCredentials("redirectUri"));
        } else {
            authenticationCredentials.obtainAccessToken(code);
        }
    }
}
