/*
 * Holds the OAuth tokens from one `LoginTokenResponse`, plus an optional organization chosen at
 * login. Validity is judged from the response's `issuedAt` and `expiresIn` values, not by decoding
 * the access token. `ensureValidToken` tries a silent refresh once less than a day remains. The
 * refresh needs a callback set through `setTokenRefreshCallback` beforehand. A successful refresh
 * replaces every token field and is written to sensitive storage when the handler asks to stay
 * logged in. The user id and fallback organization come from the ID token, parsed without
 * signature checks.
 */
package com.renlerex.os.integration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.TokenRefreshCallback;
import com.renlerex.util.extensions.ExtensionInterface;

import io.jsonwebtoken.Claims;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OAuthTokens {
    /**
     * 86400 seconds. `ensureValidToken` uses it as the minimum remaining lifetime before it
     * attempts a refresh.
     */
    public static final long ONE_DAY_IN_SECONDS = 24 * 60 * 60L;
    private static final Logger logger = LoggerFactory.getLogger(OAuthTokens.class);

    private String accessToken;
    private String refreshToken;
    private int refreshTokenExpiresIn;
    private int expiresInSeconds;
    private String idToken;
    private LoginTokenResponse loginTokenResponse;
    private final String selectedOrganizationId;
    private final String selectedOrganizationName;

    /**
     * Excluded from Jackson serialization. It stays null until set, which disables silent refresh.
     */
    @JsonIgnore
    @Nullable
    private TokenRefreshCallback tokenRefreshCallback;

    public OAuthTokens(LoginTokenResponse loginTokenResponse) {
        this(loginTokenResponse, null, null);
    }

    /**
     * `loginTokenResponse` must be non-null, since it is dereferenced at once. Missing expiry
     * values are stored as 0, while `orgId` and `orgName` may be null.
     */
    public OAuthTokens(LoginTokenResponse loginTokenResponse, String orgId, String orgName) {

        this.loginTokenResponse = loginTokenResponse;
        setAccessToken(loginTokenResponse.getAccessToken());
        setRefreshToken(loginTokenResponse.getRefreshToken());
        Integer refreshTokenExpiresIn = loginTokenResponse.getRefreshTokenExpiresIn();
        setRefreshTokenExpiresIn(refreshTokenExpiresIn != null ? refreshTokenExpiresIn : 0);

        Integer expiresInSeconds = loginTokenResponse.getExpiresInSeconds();
        setExpiresInSeconds(expiresInSeconds != null ? expiresInSeconds : 0);
        setIdToken(loginTokenResponse.getIdToken());
        this.selectedOrganizationId = orgId;
        this.selectedOrganizationName = orgName;
    }

    /**
     * Sets the callback used to refresh the access token when it has expired.
     *
     * @param callback The token refresh callback, or null to disable refresh
     */
    public void setTokenRefreshCallback(@Nullable TokenRefreshCallback callback) {
        this.tokenRefreshCallback = callback;
    }

    /**
     * A non-blank organization chosen at login wins. Otherwise the `org-sub` claim of the ID token
     * is used, and "" is returned when the ID token is missing or unreadable.
     */
    String resolveOrganizationId(BackendEnvironment backendEnvironment) {
        if (selectedOrganizationId != null && !selectedOrganizationId.isBlank()) {
            return selectedOrganizationId;
        }

        Claims claims = JWTUtils.parseTokenWithoutValidation(this.idToken);
        if (claims != null) {
            return JWTUtils.getSubjectOrganization(claims);
        }

        return "";
    }

    String getSelectedOrganizationName() {
        return this.selectedOrganizationName;
    }

    String getSelectedOrganizationId() {
        return this.selectedOrganizationId;
    }

    /**
     * Checks if the access token is still valid.
     * @param minValidSeconds minimum valid time in seconds
     * @return True if token is valid and not expired
     */
    @VisibleForTesting
    public boolean isValid(long minValidSeconds) {
        // Reads the expiry from the stored response. As an example, `issuedAt` 1000 and
        // `expiresIn` 3600 give an expiration of 4600. At time 4000, 600 seconds remain, which is
        // valid only if `minValidSeconds` is below 600. A missing value on either side is reported
        // as invalid.
        if (loginTokenResponse == null) {
            return false;
        }

        Integer intIssuedAt = loginTokenResponse.getIssuedAt();
        Integer expiresInSeconds = loginTokenResponse.getExpiresInSeconds();

        if (intIssuedAt != null && expiresInSeconds != null) {
            long expirationTime = intIssuedAt.longValue() + expiresInSeconds.longValue();

            long currentTime = System.currentTimeMillis() / 1000;
            boolean result = expirationTime - currentTime > minValidSeconds;
            if (!result) {
                logger.debug(
                        "Access token needs refresh: expires in {} seconds, threshold is {} seconds",
                        expirationTime - currentTime, minValidSeconds);
            }
            return result;
        } else {
            logger.debug(
                    "Cannot determine token validity: issuedAt={}, expiresInSeconds={}",
                    intIssuedAt, expiresInSeconds);
        }
        return false;
    }

    /**
     * Ensures the OAuth token is ready.
     * If the token is missing, expired, or about to expire, attempts a silent refresh.
     *
     * @param callbackHandler The integration callback handler
     * @param backendEnvironment The backend environment for configuration
     * @return true if the token is valid or was refreshed
     */
    boolean ensureValidToken(IntegrationCallBackHandler callbackHandler,
                             BackendEnvironment backendEnvironment) {
        // A null access token skips the validity check. With a one-hour token, the remaining time
        // is at most 3600 seconds once the clock passes `issuedAt`, which is below the one-day
        // threshold, so a refresh is attempted.
        if (accessToken != null && isValid(ONE_DAY_IN_SECONDS)) {
            logger.debug("Access token is valid, no refresh needed.");
            return true;
        }

        // Token is missing or about to expire — attempt silent refresh
        logger.debug("Access token is missing or about to expire. Attempting silent refresh.");
        return trySilentRefresh(callbackHandler, backendEnvironment);
    }

    /**
     * Attempts to silently refresh the access token using the stored refresh token
     * via the token refresh callback.
     */
    public boolean trySilentRefresh(IntegrationCallBackHandler callbackHandler,
                                     BackendEnvironment backendEnvironment) {
        // Each precondition returns false before the callback is invoked, leaving the stored
        // tokens unchanged.
        if (tokenRefreshCallback == null) {
            logger.debug("No token refresh callback configured, cannot perform silent refresh.");
            return false;
        }

        if (refreshToken == null || refreshToken.isBlank()) {
            logger.debug("No refresh token available, cannot perform silent refresh.");
            return false;
        }

        if (!isRefreshTokenValid()) {
            logger.debug("Refresh token has expired, cannot perform silent refresh.");
            return false;
        }

        try {
            // A null result from the callback returns false and keeps the old tokens.
            LoginTokenResponse newTokens = tokenRefreshCallback.refreshAccessToken(refreshToken);
            if (newTokens == null) {
                return false;
            }

            // The in-memory tokens are replaced before they are persisted. If serialization then
            // throws, the method returns false although the fields already hold the new tokens.
            // Storage errors are absorbed inside `persistTokens`.
            updateTokens(newTokens);

            // Persist the updated tokens
            String loginJsonResponse = new ObjectMapper().writeValueAsString(newTokens);
            persistTokens(loginJsonResponse, callbackHandler, backendEnvironment);
            return true;

        } catch (Exception e) {
            logger.error("Error during silent token refresh", e);
            return false;
        }
    }

    /**
     * Checks whether the refresh token has expired based on issuedAt and refreshTokenExpiresIn.
     * If expiration fields are absent (0 or null), assumes the refresh token is usable
     * because we cannot reliably determine its validity.
     */
    private boolean isRefreshTokenValid() {
        if (loginTokenResponse == null) {
            return false;
        }

        Integer intIssuedAt = loginTokenResponse.getIssuedAt();
        Integer refreshExpiresIn = loginTokenResponse.getRefreshTokenExpiresIn();

        // When the lifetime cannot be determined, refresh is allowed. A value of 0 is treated the
        // same as absent, matching the 0 that the constructor and `updateTokens` store for a
        // missing value.
        if (intIssuedAt == null || refreshExpiresIn == null || refreshExpiresIn == 0) {
            logger.debug(
                    "Refresh token expiration cannot be determined "
                            + "(issuedAt={}, refreshExpiresIn={}), assuming valid.",
                    intIssuedAt, refreshExpiresIn);
            return true;
        }

        // Example: `issuedAt` 1000 with a refresh lifetime of 7200 stays valid while the current
        // time is below 8200 seconds.
        long refreshExpirationTime = intIssuedAt.longValue() + refreshExpiresIn.longValue();
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime < refreshExpirationTime;
    }

    /**
     * Returns null when the handler supplies no login details. If the response cannot be
     * serialized, the error is logged and a null JSON string is passed to `persistTokens`.
     */
    static OAuthTokens fromLoginDetails(IntegrationCallBackHandler callbackHandler,
                                        BackendEnvironment backendEnvironment) {
        IntegrationLoginDetails callbackTrigger =
                callbackHandler.getUsernameAndPasswordOrOffline();
        if (callbackTrigger != null) {
            LoginTokenResponse loginTokenResponse =
                    callbackTrigger.getLoginTokenResponse();
            String loginJsonResponse = null;
            try {
                loginJsonResponse = new ObjectMapper().writeValueAsString(loginTokenResponse);
            } catch (JsonProcessingException e) {
                logger.error("Error while converting the login token response to string.", e);
            }
            persistTokens(loginJsonResponse, callbackHandler, backendEnvironment);
            return new OAuthTokens(loginTokenResponse,
                    callbackTrigger.getSelectedOrganizationId(),
                    callbackTrigger.getSelectedOrganizationName());
        }
        return null;
    }

    static void persistTokens(String loginJsonResponse,
                              IntegrationCallBackHandler callbackHandler,
                              BackendEnvironment backendEnvironment) {
        // Writes only when the user chose to stay logged in. Storage failures are logged and
        // swallowed, so login or refresh continues regardless.
        if (callbackHandler.keepLoggedIn()) {
            try {
                SensitiveDataStorage.storeSensitiveData(callbackHandler.getLicensingParentFolder(),
                        loginJsonResponse, EnvironmentConfig.getAccessTokenType(backendEnvironment));
            } catch (Exception e) {
                logger.error("An error Occurred while trying to store the Access Token.", e);
            }
        }
    }

    /**
     * Returns the `sub` claim of the unverified ID token, or "" when the ID token is missing,
     * unparseable or lacks a string subject.
     */
    public String getUserId(BackendEnvironment backendEnvironment) {
        // The user id is read from the id token, not the access token
        Claims claims = JWTUtils.parseTokenWithoutValidation(this.idToken);
        if (claims != null) {
            return JWTUtils.getUserId(claims);
        }

        return "";
    }

    // Setters
    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    private void setRefreshTokenExpiresIn(int refreshTokenExpiresIn) {
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
    }

    int getExpiresInSeconds() {
        return this.expiresInSeconds;
    }

    private void setExpiresInSeconds(int expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    private void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    LoginTokenResponse getLoginTokenResponse() {
        return loginTokenResponse;
    }

    /**
     * Updates all token fields from a new LoginTokenResponse.
     * Used after a successful silent token refresh.
     */
    private void updateTokens(LoginTokenResponse newTokens) {
        // Overwrites every token field, including the ID token, and missing expiry values become
        // 0. The selected organization is final and keeps its login-time value.
        this.loginTokenResponse = newTokens;
        setAccessToken(newTokens.getAccessToken());
        setRefreshToken(newTokens.getRefreshToken());

        Integer refreshExpiresIn = newTokens.getRefreshTokenExpiresIn();
        setRefreshTokenExpiresIn(refreshExpiresIn != null ? refreshExpiresIn : 0);

        Integer expiresInSeconds = newTokens.getExpiresInSeconds();
        setExpiresInSeconds(expiresInSeconds != null ? expiresInSeconds : 0);

        setIdToken(newTokens.getIdToken());
    }

    public String getAccessToken() {
        return accessToken;
    }
}
