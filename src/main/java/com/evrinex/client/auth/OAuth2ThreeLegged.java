/*
 * Runs the user sign-in in a fixed order. The user is sent to getAuthenticationUrl, the code from
 * the redirect goes to getAccessToken, and the client then calls getValidCredentials before each
 * request. Both token exchanges go through requestToken, which posts a form holding the client id
 * and secret and turns the JSON reply into ThreeLeggedCredentials. Those are stored in the
 * credentials field, the only state that changes; a failed exchange leaves that field as it was.
 */
package com.evrinex.client.auth;

import com.evrinex.client.ApiException;
import com.evrinex.client.Configuration;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The three-legged OAuth 2 sign-in (authorization code flow) against the authorization and token
 * URLs of the Configuration. It keeps the latest credentials it obtained and, when autoRefresh is
 * set, renews them once they have expired.
 */
public class OAuth2ThreeLegged implements Authentication {
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final List<String> scope;
    private final boolean autoRefresh;
    /**
     * Null until the first successful exchange; each later successful getAccessToken or
     * refreshAccessToken call replaces it.
     */
    private ThreeLeggedCredentials credentials;

    public OAuth2ThreeLegged(String clientId, String clientSecret, String redirectUri, List<String> scope,
            Boolean autoRefresh) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.scope = scope;
        // A null autoRefresh counts as false, since only Boolean.TRUE matches.
        this.autoRefresh = Boolean.TRUE.equals(autoRefresh);
    }

    /**
     * The address at which the user signs in; the service then calls the redirect URI with a code.
     */
    public String getAuthenticationUrl() {
        // LinkedHashMap keeps insertion order, so the query always reads response_type, client_id,
        // redirect_uri, scope.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("response_type", "code");
        params.put("client_id", clientId);
        params.put("redirect_uri", redirectUri);
        // Scopes are joined with single spaces, which encode turns into plus signs; for example
        // data:read and data:write become scope=data%3Aread+data%3Awrite.
        params.put("scope", String.join(" ", scope));
        return Configuration.getConfiguration().getAuthorizationUrl() + "?" + encode(params);
    }

    /**
     * Exchanges the code from the redirect for credentials, which become the current ones.
     *
     * @throws ApiException when the token service refuses the code
     */
    public ThreeLeggedCredentials getAccessToken(String code) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", redirectUri);
        // If requestToken throws, the assignment never runs and the previously stored credentials
        // stay in place.
        credentials = requestToken(Configuration.getConfiguration().getTokenUrl(), params);
        return credentials;
    }

    /**
     * Renews the credentials with a refresh token; null when the token service refuses it.
     */
    public ThreeLeggedCredentials refreshAccessToken(String refreshToken) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        params.put("scope", String.join(" ", scope));
        try {
            credentials = requestToken(Configuration.getConfiguration().getRefreshTokenUrl(), params);
            return credentials;
        } catch (ApiException e) {
            log.warn("Failed to refresh the access token", e);
            return null;
        }
    }

    public ThreeLeggedCredentials getCredentials() {
        return credentials;
    }

    /**
     * The current credentials, or the given ones before any sign-in; renewed first where they have
     * expired and autoRefresh is set.
     */
    @Override
    public Credentials getValidCredentials(Credentials given) {
        // Stored credentials win over the caller's; the given ones are used only until an exchange
        // has succeeded.
        Credentials current = credentials != null ? credentials : given;
        // Plain Credentials, unexpired tokens and tokens without a refresh token pass through
        // untouched; e.g. with expiresAt 1000 and the clock at 1000 the token is expired and,
        // given a refresh token and autoRefresh, is renewed.
        if (autoRefresh && current instanceof ThreeLeggedCredentials threeLegged && threeLegged.isExpired()
                && threeLegged.getRefreshToken() != null) {
            ThreeLeggedCredentials refreshed = refreshAccessToken(threeLegged.getRefreshToken());
            // When renewal fails, the expired credentials are still returned, so the request goes
            // out with the old token.
            if (refreshed != null) {
                return refreshed;
            }
        }
        return current;
    }

    private ThreeLeggedCredentials requestToken(String tokenUrl, Map<String, String> params) {
        // Adds to the caller's map, so each exchange builds a fresh one; the client id and secret
        // travel in the form body.
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        HttpRequest request = HttpRequest.newBuilder(URI.create(tokenUrl))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(encode(params)))
                .build();
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            // Any status but 200, other 2xx codes included, counts as a refusal, and the reply
            // body goes into the exception.
            if (response.statusCode() != 200) {
                throw new ApiException(response.statusCode(), "Token request refused", response.body());
            }
            JsonNode token = new ObjectMapper().readTree(response.body());
            // expires_in is in seconds from now; 3600 gives an expiry 3,600,000 ms after the reply
            // is parsed, and a missing expires_in reads as 0, so the credentials are expired at
            // once.
            long expiresAt = System.currentTimeMillis() + token.path("expires_in").asLong() * 1000;
            // A missing access_token or refresh_token becomes null, so getValidCredentials later
            // skips renewal when no refresh token came back.
            return new ThreeLeggedCredentials(token.path("access_token").asText(null), expiresAt,
                    token.path("refresh_token").asText(null));
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so code further up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new ApiException(e);
        }
    }

    private static String encode(Map<String, String> params) {
        // Entries with null values are dropped, e.g. a null redirectUri leaves redirect_uri out;
        // only values are encoded, in UTF-8, and keys are written as they stand.
        return params.entrySet().stream()
                .filter(e -> e.getValue() != null)
                .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
