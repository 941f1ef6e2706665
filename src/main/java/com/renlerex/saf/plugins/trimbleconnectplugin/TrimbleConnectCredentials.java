/*
 * Holds the OAuth tokens, expiry value and user name of one Trimble Connect connection, and
 * performs the token requests. A new instance supplies the authorization URL. After the redirect
 * returns a code, obtainAccessToken exchanges it for tokens and then fetches the user's email
 * through the plugin's shared ApiClient. refreshAccessToken posts a refresh token and, on success,
 * schedules a one-shot daemon timer that refreshes again shortly before expiry, forming a chain.
 * Endpoints, client id and secret, and tenant come from IntegrationDetails. Each request goes
 * through postForm and executeRequest, which treat any status other than 200 as failure.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.auth.TokenResponse;
import com.renlerex.trimbleconnect.rest.UsersApi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Credentials to access Trimble Connect API.
 */
@SuppressFBWarnings({ "EI_EXPOSE_REP", "EI_EXPOSE_REP2" })
public final class TrimbleConnectCredentials implements TokenCredentials
{
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final IntegrationDetails integrationDetails;
    private String accessToken;
    private String refreshToken;
    // Filled from the token response's expires-in value as received, so it holds a lifetime rather
    // than a computed point in time. It stays null until tokens are first obtained through this
    // class.
    private Long expiresAt;
    private final String redirectUri;
    private String userName;

    /**
     * Constructor for credentials not yet refreshed
     *
     * @param aRedirectUri
     *            redirect_uri used in OAuth
     */
    public TrimbleConnectCredentials(String aRedirectUri)
    {
        redirectUri = aRedirectUri;
        // The tokens are set in obtainAccessToken()
        userName = "";
        // Settings are looked up under the same key that TrimbleConnectIntegration reports as its
        // integration key.
        integrationDetails = IntegrationDetailsStore.getIntegrationDetails("TrimbleConnect");
    }

    /**
     * Constructor for previously refreshed credentials
     *
     * @param aAccessToken
     *            the access token
     * @param aRefreshToken
     *            the refresh token
     * @param aExpiresAt
     *            The number of seconds the access token is valid before expiring
     * @param aUserName
     *            The username of the connected user
     * @param aRedirectUri
     *            Redirect URI used in OAuth
     */
    public TrimbleConnectCredentials(IntegrationDetails aIntegrationDetails, String aAccessToken, String aRefreshToken, long aExpiresAt, String aUserName,
        String aRedirectUri)
    {
        integrationDetails = aIntegrationDetails;
        accessToken = aAccessToken;
        refreshToken = aRefreshToken;
        expiresAt = aExpiresAt;
        userName = aUserName;
        redirectUri = aRedirectUri;
    }

    private void setAccessToken(String aAccessToken)
    {
        accessToken = aAccessToken;
    }

    @Override
    @Nullable
    public String getAccessToken()
    {
        return accessToken;
    }

    public String userName()
    {
        return userName;
    }

    public void setUserName(String aUserName)
    {
        userName = aUserName;
    }

    @Override
    public String getRefreshToken()
    {
        return refreshToken;
    }

    public void setRefreshToken(final String aRefreshToken)
    {
        refreshToken = aRefreshToken;
    }

    public Long getExpiresAt()
    {
        return expiresAt;
    }

    public void setExpiresAt(final Long aExpiresAt)
    {
        this.expiresAt = aExpiresAt;
    }

    @Nullable
    private String postForm(String aUrl, Map<String, String> aParameters, Map<String, String> aHeaders)
        throws IOException, com.evrinex.client.ApiException
    {
        HttpPost httpPost = new HttpPost(aUrl);
        // Headers are copied onto the request first. The parameters then become a URL-encoded form
        // body in the map's iteration order.
        for (var header : aHeaders.entrySet()) {

            httpPost.setHeader(header.getKey(), header.getValue());
        }
        var entry = aParameters.entrySet();
        List<NameValuePair> params = new ArrayList<>(entry.size());
        for (var entryI : entry) {
            params.add(new BasicNameValuePair(entryI.getKey(), entryI.getValue()));
        }
        httpPost.setEntity(new UrlEncodedFormEntity(params));
        return executeRequest(httpPost);
    }

    @Nullable
    @SneakyThrows
    private String executeRequest(HttpRequestBase aRequest)
    {
        // A new client built from system properties is made for each request, and both client and
        // response are closed once the body has been read. The body is read before the status
        // check so that it can be handed to the exception. @SneakyThrows lets checked I/O errors
        // escape without a throws clause.
        try (CloseableHttpClient httpClient = HttpClients.createSystem()) {
            try (CloseableHttpResponse response = httpClient.execute(aRequest)) {
                var responseBody = EntityUtils.toString(response.getEntity());
                var responseStatus = response.getStatusLine().getStatusCode();
                // Only exactly 200 counts as success, so 201 or 204 also throw.
                if (responseStatus != HttpStatus.SC_OK) {
                    throw new com.evrinex.client.ApiException(responseStatus, responseBody);
                }

                return responseBody;
            }
        }
    }

    /**
     * Get URL for fetching authorization code
     *
     * @return URL for fetching authorization code
     */
    public String getAuthorizationUrl()
    {
        // Client id and redirect URI are URL-encoded. The scope is already percent-encoded, so
        // "%20" is the space between openid and Renlerex.
        return integrationDetails.getAuthorizationUrl() + "?client_id=" + URLEncoder.encode(integrationDetails.getClientId(), StandardCharsets.UTF_8)
            + "&redirect_uri=" + URLEncoder.encode(redirectUri, StandardCharsets.UTF_8) + "&response_type=code"
            + "&scope=openid%20Renlerex";
    }

    /**
     * Fetch access token (and refresh token)
     *
     * @param aAuthorizationCode
     *            The authorization code
     */
    @SuppressFBWarnings("WI_MANUALLY_ALLOCATING_AN_AUTOWIRED_BEAN")
    public void obtainAccessToken(String aAuthorizationCode) throws Exception
    {
        Map<String, String> parameters = new HashMap<>();
        // The same redirect URI field feeds both the authorization URL and this exchange, as OAuth
        // requires the two to match.
        parameters.put("code", aAuthorizationCode);
        parameters.put("grant_type", "authorization_code");
        parameters.put("redirect_uri", redirectUri);
        parameters.put("tenantDomain", integrationDetails.getTenantDomain());
        var headers = buildAuthHeaders();
        var responseBody = postForm(integrationDetails.getTokenUrl(), parameters, headers);

        // Parse result
        ObjectMapper objectMapper = new ObjectMapper();
        // Missing or malformed JSON makes Jackson throw here, before any token field is changed.
        var tokenResponse = objectMapper.readValue(responseBody, TokenResponse.class);

        // Set instance variables
        setAccessToken(tokenResponse.getAccessToken());
        setExpiresAt(tokenResponse.getExpiresIn());
        setRefreshToken(tokenResponse.getRefreshToken());
        // The shared client gets the new access token before UsersApi is called, so the lookup of
        // "me" runs as the user who just signed in. That user's email then becomes the user name.
        ApiClient apiClient = TrimbleConnectPlugin.getInstance().getApiClient();
        apiClient.setAccessToken(tokenResponse.getAccessToken());
        UsersApi usersApi = new UsersApi(apiClient);
        var user = usersApi.getUserDetails("me");
        setUserName(user.getEmail());
    }

    private Map<String, String> buildAuthHeaders()
    {
        // HTTP Basic client authentication: the client id and secret are joined by a colon, UTF-8
        // encoded and Base64 encoded. For example, id abc and secret xyz give abc:xyz and the
        // header value Basic YWJjOnh5eg==.
        var authorizationString = integrationDetails.getClientId() + ":" + integrationDetails.getClientSecret();
        var encodedAuthorization = Base64.getEncoder().encodeToString(authorizationString.getBytes(StandardCharsets.UTF_8));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + encodedAuthorization);
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Refresh the access token with the given refresh token
     */
    @Override
    public boolean refreshAccessToken(String aRefreshToken)
    {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("grant_type", "refresh_token");
        parameters.put("refresh_token", aRefreshToken);
        parameters.put("tenantDomain", integrationDetails.getTenantDomain());
        var headers = buildAuthHeaders();

        try {
            // A non-200 reply arrives here as the client ApiException and ends in the catch below.
            // The stored tokens stay unchanged and the method returns false.
            var responseBody = postForm(integrationDetails.getRefreshTokenUrl(), parameters, headers);
            var mapper = new ObjectMapper();
            var tokenResponse = mapper.readValue(responseBody, TokenResponse.class);
            // The refresh token from the response replaces the stored one. If the response has
            // none, the stored token becomes null.
            setRefreshToken(tokenResponse.getRefreshToken());
            setAccessToken(tokenResponse.getAccessToken());
            setExpiresAt(tokenResponse.getExpiresIn());

            // The timer is a daemon, so a pending refresh does not keep the JVM running. The delay
            // below is the expiry minus 180 seconds, in milliseconds: expires-in 3600 gives (3600
            // - 180) * 1000 = 3,420,000 ms, or 57 minutes. An expires-in below 180 gives a
            // negative delay, which Timer.schedule rejects with IllegalArgumentException, and that
            // exception is not caught here.
            Timer timer = new Timer(true);

            TimerTask repeatedTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    try {
                        // Uses the refresh token from the response captured when the task was
                        // scheduled, not the field. A null or blank one ends the chain.
                        var refreshToken1 = tokenResponse.getRefreshToken();
                        if (refreshToken1 == null || refreshToken1.isBlank()) {
                            return;
                        }

                        // A successful nested call schedules its own timer, so refreshes keep
                        // repeating until one fails.
                        refreshAccessToken(refreshToken1);
                    } catch (Exception e) {
                        LOG.debug("Failed to refresh token");
                    } finally {
                        // Each timer runs its task once and is then cancelled, which ends its
                        // thread. The next refresh has its own timer.
                        timer.cancel();
                    }
                }
            };

            // Schedule the task to run after `expiresIn` seconds, minus 3 minutes for safety
            timer.schedule(repeatedTask, (tokenResponse.getExpiresIn() - 180) * 1000);

            return true;

        } catch (IOException | com.evrinex.client.ApiException e) {
            // Only logged at debug level, without the exception itself.
            LOG.debug("Exception when trying to refresh token");
        }
        return false;
    }

}
