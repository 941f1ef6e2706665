/*
 * Obtains an OAuth2 credential for one Foundation API server. authorize first reads the server's
 * auth endpoint for the authorization and token addresses, then looks up the client credentials
 * registered under the server's name and passes both to the authorization app, which runs the
 * browser flow. The credential is stored under a user id built from the system user name and the
 * server name.
 */
package com.renlerex.smc.foundationapi;

import com.google.api.client.auth.oauth2.Credential;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Signs the user in to a Foundation API server: reads the server's OAuth2 addresses from its auth
 * endpoint and runs the authorization code flow in the browser with the client credentials of the
 * server.
 */
public class FoundationApiAuthenticator {

    /**
     * Five minutes in milliseconds, given to the authorization app as its timeout.
     */
    private static final int AUTHORIZATION_TIMEOUT_MILLIS = 5 * 60 * 1000;

    private final String uniqueId;
    private final String url;

    /**
     * @param uniqueId the name of the server, which its client credentials are found by
     * @param url      the base address of the server
     */
    public FoundationApiAuthenticator(String uniqueId, String url) {
        this.uniqueId = uniqueId;
        this.url = url;
    }

    /**
     * Returns the stored credential of the user, refreshed if it expires soon, or authorizes anew.
     *
     * @param restTemplate the template that reads the auth endpoint
     * @return the credential
     * @throws IOException if the authorization fails
     */
    Credential authorize(RestTemplate restTemplate) throws IOException {
        URI authUri = UriComponentsBuilder.fromUriString(url).path("/foundation/1.0/auth").build().toUri();
        Map<?, ?> auth = restTemplate.getForObject(authUri, Map.class);
        // A missing body or either missing address ends the sign-in before any browser flow
        // starts.
        if (auth == null || auth.get("oauth2_auth_url") == null || auth.get("oauth2_token_url") == null) {
            throw new IOException("No OAuth2 addresses at " + authUri);
        }
        ClientCredentials credentials = SscIntegration.INSTANCE.getCredentials(uniqueId);
        // A null or empty client secret switches the flow to PKCE.
        boolean usePkce = credentials.clientSecret == null || credentials.clientSecret.isEmpty();
        BCFAPIAuthorizationApp app = BCFAPIAuthorizationApp.Builder.build(
            URI.create(auth.get("oauth2_auth_url").toString()),
            URI.create(auth.get("oauth2_token_url").toString()),
            credentials, AUTHORIZATION_TIMEOUT_MILLIS, usePkce);
        // The user id is system user, then @, then the server name, so each server keeps its own
        // stored credential for each system user.
        return app.authorize(System.getProperty("user.name") + "@" + uniqueId);
    }
}
