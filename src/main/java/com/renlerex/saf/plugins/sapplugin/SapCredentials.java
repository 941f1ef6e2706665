/*
 * Holds one user's OAuth tokens for SAP and fetches them over HTTP. getAuthorizationUrl builds the
 * browser link that yields an authorization code. obtainAccessToken trades that code, with the
 * same redirect URI, for access and refresh tokens, and reads the user name from the access
 * token's JWT payload. refreshAccessToken later trades the refresh token for new tokens and
 * schedules its own next run. Both token calls go through postForm and execute with client
 * credentials from buildAuthHeaders, and every method reads endpoints and client settings from the
 * current SapConfiguration each time it runs.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.evrinex.client.ApiException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.sap.config.SapConfiguration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.MethodHandles;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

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
 * Encapsulates SAP Credentials.
 */
@SuppressFBWarnings({ "EI_EXPOSE_REP", "EI_EXPOSE_REP2" })
public final class SapCredentials
{
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    // Starts as an empty string and is replaced by the user_name claim in obtainAccessToken, which
    // sets null when the claim is missing.
    private String userName;
    // Null until a token response is stored; each response overwrites it, with null if the server
    // sent no refresh_token.
    private String refreshToken;
    // Sent both in the authorization URL and in the code exchange, so the two requests carry the
    // same value.
    private final String redirectUri;
    // Epoch milliseconds at which the access token runs out; 0 until the first token response.
    private long expiresAt;
    private String accessToken;

    /**
     * Initializes SapCredentials with a given redirectUri, used to obtain the oAuth tokens.
     * 
     * @param redirectUri redirect URI passed to the authorization server
     */
    public SapCredentials(String redirectUri)
    {
        this.redirectUri = redirectUri;
        this.userName = "";
    }

    private void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getAccessToken()
    {
        return this.accessToken;
    }

    public String userName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getRefreshToken()
    {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    public long getExpiresAt()
    {
        return this.expiresAt;
    }

    public void setExpiresAt(long expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    // Copies every header onto a POST, encodes formData as a URL-encoded form body and returns the
    // body from execute; parameter order follows HashMap iteration and is unspecified.
    @Nullable
    private String postForm(String url, Map<String, String> formData, Map<String, String> headers)
        throws UnsupportedEncodingException
    {
        HttpPost request = new HttpPost(url);

        for (var entry : headers.entrySet()) {
            request.setHeader(entry.getKey(), entry.getValue());
        }

        Set<Entry<String, String>> parameterPairs = formData.entrySet();

        List<NameValuePair> nameValuePairs = new ArrayList<>(parameterPairs.size());

        for (var entry : parameterPairs) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        return execute(request);
    }

    // Reads the whole body before checking the status so the error can carry it. Any status other
    // than 200, even another 2xx, becomes an ApiException with code and body, and this and every
    // I/O failure are rethrown unwrapped through sneakyThrow. The try-with-resources closes client
    // and response on every path.
    @Nullable
    private String execute(HttpRequestBase request)
    {
        try (CloseableHttpClient client = HttpClients.createSystem();
            CloseableHttpResponse response = client.execute(request);) {
            String entityString = EntityUtils.toString(response.getEntity());
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ApiException(responseCode, entityString);
            }

            return entityString;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Example: a client id of "a b" is sent as "a+b"; response_type is fixed to code, the kind of
    // value obtainAccessToken exchanges.
    public String getAuthorizationUrl()
    {
        SapConfiguration config = SapConfiguration.getCurrentConfiguration();

        return config.getAuthorizationUrl() + "?client_id="
            + URLEncoder.encode(config.getClientId(), StandardCharsets.UTF_8) + "&redirect_uri="
            + URLEncoder.encode(redirectUri, StandardCharsets.UTF_8) + "&response_type="
            + URLEncoder.encode("code", StandardCharsets.UTF_8);
    }

    /**
     * Obtains the access token using the given authorization code in a POST request.
     * 
     * @param authorizationCode code obtained from the redirect URI
     */
    @SuppressFBWarnings("WI_MANUALLY_ALLOCATING_AN_AUTOWIRED_BEAN")
    public void obtainAccessToken(String authorizationCode)
    {
        try {
            String tokenUrl = SapConfiguration.getCurrentConfiguration().getTokenUrl();

            // An unset or empty token URL fails before any request is sent; this and every other
            // failure here reach the caller unwrapped through sneakyThrow.
            if (tokenUrl == null || tokenUrl.isEmpty()) {
                throw new IOException("SAP Token URL is not configured in IntegrationDetails.");
            }

            Map<String, String> formData = new HashMap<>();
            formData.put("code", authorizationCode);
            formData.put("grant_type", "authorization_code");
            formData.put("redirect_uri", redirectUri);

            String responseString = postForm(tokenUrl, formData, buildAuthHeaders());

            SapTokenResponse tokenResponse =
                new ObjectMapper().readValue(responseString, SapTokenResponse.class);

            setAccessToken(tokenResponse.getAccessToken());
            // Example: expires_in 3600 gives now plus 3,600,000 ms, multiplied in long. A missing
            // expires_in throws a NullPointerException after the access token is already stored.
            setExpiresAt(System.currentTimeMillis()
                + tokenResponse.getExpiresInSeconds().intValue() * 1000L);
            setRefreshToken(tokenResponse.getRefreshToken());

            // The tokens are stored before this check, so a token that is not a JWT leaves them
            // set while the call fails. The second dot-separated segment is the base64url JSON
            // payload that holds user_name.
            String[] tokenFragments = accessToken.split("\\.");
            if (tokenFragments.length < 2) {
                throw new IllegalArgumentException("Invalid JWT token");
            }
            String claims = new String(Base64.getUrlDecoder().decode(tokenFragments[1]));
            Map<String, Object> claimsMap = new ObjectMapper().readValue(claims, Map.class);
            setUserName((String)claimsMap.get("user_name"));

            LOG.info("Successfully obtained SAP access token for user: {}", userName());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Encodes "id:secret" as UTF-8 Base64 for HTTP Basic auth; for example, id "c" and secret "s"
    // give "Basic Yzpz".
    private Map<String, String> buildAuthHeaders()
    {
        SapConfiguration config = SapConfiguration.getCurrentConfiguration();
        String credentials = config.getClientId() + ":" + config.getClientSecret();
        String base64Credentials = Base64.getEncoder()
            .encodeToString(credentials.getBytes(StandardCharsets.UTF_8));

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + base64Credentials);
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Refresh the access token using the given refresh token.
     * 
     * Upon successful completion of the task, update access token and refresh token. Also, set a
     * Timer that will update the refresh token before it expires again.
     * 
     * @param refreshToken The token to be refreshed
     * 
     * @return whether the token was refreshed or not
     */
    public boolean refreshAccessToken(String refreshToken)
    {
        Map<String, String> tokenData = new HashMap<>();
        tokenData.put("grant_type", "refresh_token");
        tokenData.put("refresh_token", refreshToken);

        Map<String, String> headers = buildAuthHeaders();

        String refreshUrl = SapConfiguration.getCurrentConfiguration().getRefreshTokenUrl();

        // A missing refresh URL returns false before any request and leaves the stored tokens
        // untouched.
        if (refreshUrl == null || refreshUrl.isEmpty()) {
            LOG.error("SAP Token URL is not configured in IntegrationDetails. Cannot refresh token.");
            return false;
        }

        try {
            // Any failure from here on, including a non-200 status, is logged at debug level and
            // returned as false; tokens stored before the failing step stay stored.
            String responseString = postForm(refreshUrl, tokenData, headers);

            SapTokenResponse tokenResponse =
                new ObjectMapper().readValue(responseString, SapTokenResponse.class);

            // Update the stored refresh token.
            setRefreshToken(tokenResponse.getRefreshToken());

            setAccessToken(tokenResponse.getAccessToken());
            setExpiresAt(System.currentTimeMillis()
                + tokenResponse.getExpiresInSeconds().intValue() * 1000L);

            LOG.info("Successfully refreshed SAP access token.");

            // Schedule the refresh in expiresInSeconds -3 minutes to assure we always update whilst
            // a session is active.
            new Timer().schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    try {
                        // Passes the refresh token from this response rather than the field;
                        // failures on the timer thread are only logged.
                        refreshAccessToken(tokenResponse.getRefreshToken());
                    } catch (Exception ex) {
                        LOG.debug("Failed to refresh token (scheduled task): {}", ex.getMessage(),
                            ex);
                    }
                }
            }, (tokenResponse.getExpiresInSeconds().intValue() - 3 * 60) * 1000);

            return true;
        } catch (Exception e) {
            LOG.debug("Exception when trying to refresh token: {}", e.getMessage(), e);
            return false;
        }
    }

    // Rethrows any Throwable, checked ones included, without wrapping, because the cast to T is
    // erased. The RuntimeException return type only lets callers write throw sneakyThrow(t), so
    // the compiler sees that path end.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
