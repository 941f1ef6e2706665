/*
 * Handles the browser callback while a three-legged login is pending. For the callback path it
 * takes the authorization code from the URI and exchanges it for tokens. It then looks up the
 * user's email, stores the credentials and switches to ConnectedState. It switches to
 * DisconnectedState instead if there is no code or any step throws. In both cases it unblocks the
 * UI and answers the browser with an HTML page.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.api.UsersApi;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.evrinex.client.model.User;
import com.renlerex.sae.util.Authentication;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;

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

public class AuthenticationStartedState extends BIM360ConnectionState {

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Used to communicate with BIM360
     */
    private final OAuth2ThreeLegged oauth;
    private String codeParamPrefix = "code=";

    @SuppressFBWarnings({ "MS_EXPOSE_REP", "EI_EXPOSE_REP2" })
    public AuthenticationStartedState(Consumer<BIM360ConnectionState> stateSetter, BIM360Plugin plugin, OAuth2ThreeLegged oauth) {
        super(stateSetter, plugin);
        this.oauth = oauth;
    }

    @Override
    public void abortConnection() {
        // Aborting drops the pending login by replacing this state with a fresh disconnected one.
        stateSetter.accept(new DisconnectedState(stateSetter, bim360));
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String uri, @NotNull HttpResponse response) {
        LOGGER.debug("AuthenticationStartedState.handleCallbackURLCalled: {}", uri);

        // Requests for any other path are ignored and get no entity set on the response.
        if (!uri.startsWith("/Callback")) {
            return;
        }

        // Building the page performs the exchange and the state switch, which must happen first
        // because the next lines read the credentials it stores on this instance.
        String callbackHtml = buildCallbackPage(uri);

        bim360.toggleConnectDisconnectButtonsVisibility();
        // bim360Credentials stays null when the exchange failed, so an empty user name is passed
        // in that case.
        bim360.unblockUserInteraction(bim360Credentials != null ? bim360Credentials.userName() : "");

        StringEntity entity = new StringEntity(callbackHtml, StandardCharsets.UTF_8.name());
        entity.setContentType(ContentType.TEXT_HTML.getMimeType());
        response.setEntity(entity);
    }

    private String buildCallbackPage(String uri) {
        Optional<String> potentialAuthCode = Authentication.getCodeFromUri(uri);
        // The failure page is the default and is replaced only after the exchange and the switch
        // to ConnectedState both succeed.
        String displayedHTML = bim360.getString("BIM360CallbackServer.AuthenticationFailed.HTML");

        if (potentialAuthCode.isPresent()) {
            try {
                exchangeAuthorizationCode(potentialAuthCode.get());
                // The new ConnectedState receives the credentials that exchangeAuthorizationCode
                // just stored on this instance.
                stateSetter.accept(new ConnectedState(stateSetter, bim360, bim360Credentials));
                displayedHTML = bim360.getString("BIM360CallbackServer.AuthenticationSuccessful.HTML");
            } catch (Exception e) {
                LOGGER.error("Failed to setBIM360Credentials", e);
                stateSetter.accept(new DisconnectedState(stateSetter, bim360));
            }
        } else {
            LOGGER.error("Unable to find code {}", uri);
            stateSetter.accept(new DisconnectedState(stateSetter, bim360));
        }
        return displayedHTML;
    }

    private void exchangeAuthorizationCode(String authCode) {
        // The unit test profile skips all network calls and uses the fixed user name test.
        if (bim360.isUnitTestProfile()) {
            setBIM360Credentials(new BIM360Credentials(oauth, "test"));
            return;
        }

        // Fetch the access token
        ThreeLeggedCredentials credentials = oauth.getAccessToken(authCode);
        // Refresh the access token
        oauth.refreshAccessToken(credentials.getRefreshToken());
        // Store the credentials
        setBIM360Credentials(new BIM360Credentials(oauth, fetchUserEmail(credentials)));
    }

    /**
     * Returns an empty string when the user call fails or returns no data; it never throws, so a
     * login can complete without an email.
     */
    private String fetchUserEmail(ThreeLeggedCredentials credentials) {
        ApiClient client = Configuration.getDefaultApiClient();
        UsersApi userApi = new UsersApi(client);
        String userName = "";
        try {
            ApiResponse<User> user = userApi.getMe(oauth, credentials);
            if (user.getData() != null) {
                userName = user.getData().getEmailId();
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to retrieve the response - user.", e);
        }
        return userName;
    }

}
