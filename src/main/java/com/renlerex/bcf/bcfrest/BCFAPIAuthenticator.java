/*
 * Gets an access token for a BCF API server and turns it into request headers. authenticate reads
 * the server's auth details, builds a per-user key, and passes the server's OAuth2 URLs to
 * BCFAPIAuthorizationApp, which returns a stored or freshly granted credential. getAuthHeaders
 * then writes a Bearer header, refreshing the token first when it is close to expiry, or falls
 * back to a Basic header. Every failure during authentication or refresh is turned into an
 * IllegalStateException by fail.
 */
package com.renlerex.bcf.bcfrest;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.StoredCredential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.util.store.DataStore;
import com.renlerex.bcf.bcfapi.v2_1.Authentication.AuthGET;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Base64Utils;
import org.springframework.web.client.RestTemplate;

public class BCFAPIAuthenticator {

    /**
     * Available authentication header variants
     */
    private enum AuthenticationHeader {
        Bearer,
        Basic;

        /**
         * Builds the scheme prefix from the constant's name plus a space, for example "Bearer ".
         */
        private String schemePrefix() {
            return name() + " ";
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(BCFAPIAuthenticator.class);

    /**
     * Set only by buildDataStoreKey during authenticate. clearStoredCredential uses it later to
     * delete the same entry.
     */
    private String dataStoreKey;

    private DataStore<StoredCredential> dataStore;
    private final BCFAPIUriBuilder uriBuilder;
    private final RestTemplate restTemplate;

    final OAuth2ClientCredentials clientCredentials;

    /**
     * Must appear in the server's supported OAuth2 flow list, or authenticate fails.
     */
    final String grantType = "authorization_code_grant";

    /**
     * The identifier used to differentiate between the same Oauth2 servers.
     */
    final String userSuffix;

    String userName;
    String password;

    /**
     * Copied from the server's auth details in authenticate. Basic headers are sent only when this
     * is true and both userName and password are non-null.
     */
    boolean httpBasicSupported = false;
    Credential credential;

    /**
     * Gives the browser login 300000 ms, which is five minutes, before the wait for the
     * authorization code times out.
     */
    int authorizationCodeTimeout = 5 * 60 * 1000;

    public BCFAPIAuthenticator(
            String userSuffix,
            RestTemplate restTemplate,
            BCFAPIUriBuilder uriBuilder,
            OAuth2ClientCredentials clientCredentials) {
        this.userSuffix = userSuffix;
        this.uriBuilder = uriBuilder;
        this.restTemplate = restTemplate;
        this.clientCredentials = clientCredentials;
    }

    public void setAuthorizationCodeTimeout(final int millis) {
        authorizationCodeTimeout = millis;
    }

    public boolean isAuthenticated() {
        return isOAuth2Authenticated() || isHttpBasicAuthenticated();
    }

    /**
     * True only after a credential holding an access token has been obtained, usually by
     * authenticate.
     */
    public boolean isOAuth2Authenticated() {
        return credential != null && credential.getAccessToken() != null;
    }

    public boolean isHttpBasicAuthenticated() {
        return httpBasicSupported && userName != null && password != null;
    }

    boolean supportsAuthorizationCodeGrant(List<String> supportedOauth2Flows) {
        return supportedOauth2Flows.contains(grantType);
    }

    /**
     * Any status other than 200 raises IllegalStateException, which authenticate turns into its
     * own failure message.
     */
    AuthGET fetchAuthDetails() {
        ResponseEntity<AuthGET> responseEntity = restTemplate.getForEntity(uriBuilder.getAuthURI(), AuthGET.class);
        if (responseEntity.getStatusCode() == HttpStatus.OK) {
            return responseEntity.getBody();
        } else {
            throw new IllegalStateException("Got unexpected status when retrieving auth details: "
                    + responseEntity.getStatusCode());
        }
    }

    /**
     * Returns the access token. Every failure path goes through fail, which throws, so the final
     * line is reached only after app.authorize has set credential.
     */
    public String authenticate() {
        try {
            AuthGET authDetails = fetchAuthDetails();

            // The key is built before the flow check, so dataStoreKey is set even when the server
            // rejects the flow.
            String key = buildDataStoreKey(authDetails, userSuffix);
            httpBasicSupported = authDetails.getHttpBasicSupported();
            if (!supportsAuthorizationCodeGrant(authDetails.getSupportedOauth2Flows())) {
                throw new IllegalStateException("No supported OAuth2 flows found on server: " + uriBuilder.getBaseUri());
            }

            // A new authorization app is built on each call, with the server's own authorization
            // and token URLs.
            final BCFAPIAuthorizationApp app = BCFAPIAuthorizationApp.Builder.build(
                    new URI(authDetails.getOauth2AuthUrl()),
                    new URI(authDetails.getOauth2TokenUrl()),
                    clientCredentials,
                    authorizationCodeTimeout);

            // Reuses a credential stored under this key if one exists and is valid. Otherwise it
            // starts a browser login.
            this.credential = app.authorize(key);
            this.dataStore = app.getCredentialDataStore();
        } catch (IllegalStateException e) {
            fail("Could not authenticate to " + uriBuilder.getBaseUri().toString() + ", " + e.getMessage(), e);
        } catch (URISyntaxException e) {
            fail("Got malformed auth or token URL from " + uriBuilder.getBaseUri().toString() + ", " + e.getMessage(), e);
        } catch (IOException e) {
            fail("An error occurred, when executing the authorization flow: " + e.getMessage(), e);
        }
        return credential.getAccessToken();
    }

    /**
     * Forms the system user name, then "@", then the token URL. A relative URL also gets the
     * suffix placed in front of it, so with user "dev", suffix "srv1" and URL "/oauth/token" the
     * key is "dev@srv1/oauth/token". That keeps two servers with the same relative path apart. A
     * URL not starting with "/" is added as it is, with no suffix.
     */
    private String buildDataStoreKey(final AuthGET authDetails, final String userSuffix) {
        String tokenDataStoreKey = System.getProperty("user.name") + "@";

        if (authDetails.getOauth2TokenUrl().startsWith("/")) {
            tokenDataStoreKey += userSuffix == null ? "" : userSuffix;
        }

        tokenDataStoreKey += authDetails.getOauth2TokenUrl();

        this.dataStoreKey = tokenDataStoreKey;
        return tokenDataStoreKey;
    }

    /**
     * Needs authenticate to have run first, since that sets both dataStore and dataStoreKey. An
     * IOException is logged, not thrown.
     */
    void clearStoredCredential() {
        try {
            dataStore.delete(dataStoreKey);
        } catch (IOException e) {
            logger.error("The credentials could not be cleared: ", e);
        }
    }

    /**
     * Does nothing when there is no credential or its expiry is unknown. Refreshes only when fewer
     * than 900 seconds, which is 15 minutes, remain. For example, 600 seconds left triggers a
     * refresh, while 1200 does not.
     */
    void refreshIfExpiring() throws IOException {
        try {
            if (null != credential) {
                final Long expiresIn = credential.getExpiresInSeconds();
                if (expiresIn != null && expiresIn < 15 * 60) {
                    try {
                        // refreshToken returns false when no new token could be obtained, so a
                        // full authentication is done instead.
                        if (!credential.refreshToken()) {
                            authenticate();
                        }
                    } catch (TokenResponseException t) {
                        // A 400 or 401 from the token endpoint means the refresh grant was
                        // refused, so the user logs in again. Other statuses are rethrown, and
                        // since TokenResponseException is an IOException, the outer catch turns
                        // them into a failure.
                        switch (t.getStatusCode()) {
                            case (400):
                            case (401):
                                authenticate();
                                break;
                            default:
                                throw t;
                        }
                    }
                }
            }
        } catch (IOException e) {
            fail("Could not refresh access token", e);
        }
    }

    /**
     * OAuth2 wins over Basic when both are available. With neither, the returned headers are empty
     * and the request goes out without authorization.
     */
    public HttpHeaders getAuthHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        if (isOAuth2Authenticated()) {
            try {
                // Runs before the header is written, so the header carries any token the refresh
                // produced.
                refreshIfExpiring();
            } catch (IOException e) {
                logger.error("Could not refresh the token: {}", e);
            }
            headers.set(
                    "Authorization",
                    AuthenticationHeader.Bearer.schemePrefix() + credential.getAccessToken());
        } else if (isHttpBasicAuthenticated()) {
            // Encodes "user:password" as UTF-8 bytes in Base64. For "a:b" the header becomes
            // "Basic YTpi".
            final String user = userName + ":" + password;
            final Charset charset = StandardCharsets.UTF_8;
            final byte[] encodedAuth = Base64Utils.encode(user.getBytes(charset));
            headers.set(
                    "Authorization", AuthenticationHeader.Basic.schemePrefix() + new String(encodedAuth, charset));
        } else {
            logger.debug("Could not authenticate a request to: {}", uriBuilder.getBaseUri());
        }
        return headers;
    }

    /**
     * Logs the message and always throws, so callers never continue after calling it.
     */
    void fail(String message, Throwable t) {
        logger.error("{}", message);
        throw new IllegalStateException(
                String.format("An error occurred with the BCF API auth: %s", message),
                t);
    }
}
