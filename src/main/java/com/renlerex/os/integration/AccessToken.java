/*
 * Wraps one JWT access token string and answers questions about it by having JWTUtils parse it
 * against a BackendEnvironment. The token field is the only mutable state: refreshIfInvalid
 * replaces it when it is null or fails isValid, going through requestAccessToken, which asks the
 * callback handler for login details, and storeAccessToken, which persists the token only when the
 * user chose to stay logged in. Parse and verification failures are logged and turned into a
 * fallback value ("", false or null) instead of being thrown. getSubType and isSubscription still
 * read the claims of an expired token, but getUserId does not.
 */
package com.renlerex.os.integration;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.util.extensions.ExtensionInterface;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientException;

@ExtensionInterface
public class AccessToken {

    private static final Logger logger = LoggerFactory.getLogger(AccessToken.class);
    /**
     * Used by refreshIfInvalid as the margin passed to isValid, so a token that is still valid but
     * expires within this window is already treated as invalid and replaced.
     */
    private static final long ACCESS_TOKEN_EXPIRING_THRESHOLD = 172_800_000; // 2 days

    /**
     * Not final: null means no token is held yet, and refreshIfInvalid may overwrite it, even with
     * null when the login dialog returns no details.
     */
    private String token;

    /**
     * @param token the JWT access token
     */
    public AccessToken(String token) {
        this.token = token;
    }

    /**
     * Get the Org sub from the access token or an empty string if not present or not readable.
     */
    String getOrgSub(BackendEnvironment environment) {
        try {
            // Each exception caught below ends at the final return "", so an unreadable token and
            // a missing claim look the same to callers.
            Jws<Claims> jws = JWTUtils.convertTokenToJWS(token, environment);
            // The claim is cast to String; a non-string value raises ClassCastException, which
            // none of the catch clauses handle, so it propagates.
            return (String) jws.getBody().getOrDefault("org-sub", "");
        } catch (IntegrationException e) {
            logger.error("The token is not valid.", e);
        } catch (RestClientException e) {
            logger.error("Unable to connect to retrieve the validation certificate.", e);
        } catch (ExpiredJwtException e) {
            logger.error("Credentials are expired: {}", e.getMessage());
        } catch (IllegalArgumentException e) {
            logger.error("Invalid claimJWS: {}", e.getMessage());
        } catch (UnsupportedJwtException e) {
            logger.error("Mismatch of JWT format or configuration: {}", e.getMessage());
        } catch (MalformedJwtException e) {
            logger.error("JWT was not correctly constructed: {}", e.getMessage());
        } catch (SignatureException e) {
            logger.error("JWT Signature calculation or verification failed: {}", e.getMessage());
        }
        return "";
    }

    /**
     * Checks that the token can be verified and does not expire within the given margin.
     */
    @VisibleForTesting
    public boolean isValid(long expiryMarginMillis, BackendEnvironment environment) {
        final boolean isValid;
        try {
            // Any of the caught parse or verification failures makes the method return false,
            // including an already expired token; runtime exceptions not listed here propagate.
            isValid = !JWTUtils.isLicenseExpiring(
                JWTUtils.convertTokenToJWS(token, environment), expiryMarginMillis);
            return isValid;
        } catch (IntegrationException e) {
            logger.error("The token is not valid.", e);
        } catch (RestClientException e) {
            logger.error("Unable to connect to retrieve the validation certificate.", e);
        } catch (ExpiredJwtException e) {
            logger.error("Credentials are expired: {}", e.getMessage());
        } catch (MalformedJwtException e) {
            logger.error("JWT was not correctly constructed: {}", e.getMessage());
        } catch (SignatureException e) {
            logger.error("JWT Signature calculation or verification failed: {}", e.getMessage());
        } catch (IllegalArgumentException e) {
            logger.error("Invalid claimJWS: {}", e.getMessage());
        } catch (UnsupportedJwtException e) {
            logger.error("Mismatch of JWT format or configuration: {}", e.getMessage());
        }
        return false;
    }

    void refreshIfInvalid(
            IntegrationCallBackHandler integrationCallBackHandler,
            BackendEnvironment environment
    ) {
        // isValid is called only for a non-null token, so a null token skips validation and its
        // error logging. Example: a token expiring in one day falls inside the two-day margin,
        // isValid returns false, and the token is re-requested.
        boolean isTokenInvalid = token != null
                && !isValid(ACCESS_TOKEN_EXPIRING_THRESHOLD, environment);
        if (token == null || isTokenInvalid) {
            if (isTokenInvalid) {
                logger.info("Access token cannot be validated or it is not valid. "
                        + "Starting Register Dialog.");
            }
            // The result may be null if the handler supplies no login details, which leaves this
            // instance with no token.
            token = requestAccessToken(integrationCallBackHandler, environment);
        }
    }

    /**
     * Returns null and stores nothing when the handler yields no login details; otherwise the
     * token from the details is stored before it is returned.
     */
    static String requestAccessToken(
            IntegrationCallBackHandler integrationCallBackHandler,
            BackendEnvironment environment
    ) {
        IntegrationLoginDetails loginDetails =
            integrationCallBackHandler.getUsernameAndPasswordOrOffline();
        if (loginDetails != null) {
            String token = loginDetails.getAccessToken();
            storeAccessToken(token, integrationCallBackHandler, environment);
            return token;
        }
        return null;
    }

    static void storeAccessToken(
            String token, IntegrationCallBackHandler integrationCallBackHandler,
            BackendEnvironment environment
    ) {
        // Storage errors are logged and swallowed, so requestAccessToken still returns the new
        // token even when persisting it fails.
        if (integrationCallBackHandler.keepLoggedIn()) {
            try {
                SensitiveDataStorage.store(
                    integrationCallBackHandler.getLicensingParentFolder(), token,
                    StorageKeyProvider.getStorageKey(environment));
            } catch (Exception e) {
                logger.error("An error Occurred while trying to store the Access Token.", e);
            }
        }
    }

    public String getStringValue() {
        return token;
    }

    boolean isMissing() {
        // Unlike refreshIfInvalid, which checks only for null, an empty string also counts as
        // missing here.
        return token == null || token.isEmpty();
    }

    @Nullable
    public String getSubType(BackendEnvironment environment) {
        try {
            // Any failure other than expiry is logged and gives null.
            return JWTUtils.getSubType(JWTUtils.convertTokenToJWS(token, environment));
        } catch (ExpiredJwtException e) {
            // The claims of an expired token are still read.
            return JWTUtils.getSubType(e.getClaims());
        } catch (Exception e) {
            logger.error("Cannot retrieve the license sub type from AccessToken.", e);
            return null;
        }
    }

    public boolean isSubscription(BackendEnvironment environment) {
        try {
            return JWTUtils.isSubscription(JWTUtils.convertTokenToJWS(token, environment));
        } catch (ExpiredJwtException e) {
            // The claims of an expired token are still read.
            return JWTUtils.isSubscription(e.getClaims());
        } catch (Exception e) {
            logger.error("Cannot retrieve the subscription information from AccessToken.", e);
            return false;
        }

    }

    /**
     * ExpiredJwtException is caught by the generic clause here, so an expired token yields null
     * rather than its user id.
     */
    public String getUserId(BackendEnvironment environment) {
        try {
            return JWTUtils.getUserId(JWTUtils.convertTokenToJWS(token, environment));
        } catch (Exception e) {
            logger.error("Cannot retrieve the sub / UserId information from AccessToken.", e);
            return null;
        }
    }
}
