/*
 * Static helpers that read license and identity values out of JWT claims. `convertTokenToJWS`
 * checks a token's signature against the public key of the environment's certificate before any
 * claim is read. `parseTokenWithoutValidation` only decodes the payload of an ID token. Most
 * readers accept either a bare `Claims` map or a `Jws`, whose body they pass on to the `Claims`
 * form. Several getters accept two claim layouts: a structured one (`product-version`,
 * `hardware-info`) and a compact one (`ver`, `hw`). The structured layout is checked first. No
 * state is shared between calls apart from the logger.
 */
package com.renlerex.os.integration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.os.data.integration.Organization;
import com.renlerex.os.model.ExternalServer;
import com.renlerex.os.model.ProductVersion;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class JWTUtils {
    private static final Logger logger = LoggerFactory.getLogger(JWTUtils.class);

    /**
     * Maps each constant to the exact claim name used in the token payload. `MAJOR` and `MINOR`
     * are keys inside the `product-version` map, not top-level claims. `SECURITY`, `OFFICE`,
     * `SITE` and `ANYWHERE` are top-level boolean product flags read by `getProductType`.
     */
    public enum OsApiJWTClaims {
        REFRESH("rfr"),
        BORROWED("borrowed"),
        OFFLINE("offline"),
        PRODUCT_VERSION("product-version"),
        EXTENSIONS("extensions"),
        FEATURES("features"),
        PRODUCT("product"),
        WEB_VIEWER("webviewer"),
        TRIAL("trial"),
        HARDWARE_INFO("hardware-info"),
        USER_TYPE("user-type"),
        LICENSE_EXPIRATION_TIME("license-expiration-time"),
        SUB("sub"),
        ORG_SUB("org-sub"),
        ORGANIZATIONS("organizations"),
        MAJOR("major"),
        MINOR("minor"),
        HW("hw"),
        SECURITY("Security"),
        OFFICE("Office"),
        SITE("Site"),
        ANYWHERE("Anywhere"),
        VER("ver");

        private String key;

        OsApiJWTClaims(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Prefers the `product-version` map and joins its major and minor values with a dot. Otherwise
     * it returns the `ver` string unchanged. If neither claim has the expected type, it throws
     * `NullPointerException` instead of returning a default.
     */
    public static String getProductVersionString(Claims claims) {
        if (claims.get(OsApiJWTClaims.PRODUCT_VERSION.getKey()) instanceof Map<?, ?> pvMap) {
            return pvMap.get(OsApiJWTClaims.MAJOR.getKey()) + "." + pvMap.get(OsApiJWTClaims.MINOR.getKey());
        } else if (claims.get(OsApiJWTClaims.VER.getKey()) instanceof String verString) {
            return verString;
        }
        throw new NullPointerException("Product version not found in claims");
    }

    /**
     * Unlike `getProductVersionString`, this never throws for absent claims. The map branch needs
     * both values to be `Integer` instances, so a `Long` or string value skips to the `ver` claim.
     * As a worked case, `ver` "7.10" gives major 7 and minor 10, while "7.10.1" fails the pattern
     * and yields an empty `ProductVersion`.
     */
    public static ProductVersion getProductVersion(Claims claims) {
        // First, try to get from product-version object
        if (claims.get(OsApiJWTClaims.PRODUCT_VERSION.getKey()) instanceof Map<?, ?> pvMap
                && pvMap.get(OsApiJWTClaims.MAJOR.getKey()) instanceof Integer major
                && pvMap.get(OsApiJWTClaims.MINOR.getKey()) instanceof Integer minor) {
            return new ProductVersion().major(major).minor(minor);
        }

        // Otherwise, try to parse "ver" claim
        if (claims.get(OsApiJWTClaims.VER.getKey()) instanceof String verString) {
            // Expected format: "major.minor" (e.g., "25.2")
            if (verString.matches("\\d+\\.\\d+")) {
                // The regex ensures exactly two digit groups, so `parts` always has length 2.
                // `parseInt` can still throw `NumberFormatException` when a group is too long to
                // fit in an int.
                String[] parts = verString.split("\\.");
                return new ProductVersion()
                        .major(Integer.parseInt(parts[0]))
                        .minor(Integer.parseInt(parts[1]));
            }
        }

        // If we can't parse it, return empty ProductVersion
        return new ProductVersion();
    }

    /**
     * A license counts as offline in two cases: when both `offline` and `borrowed` are boolean
     * true, or when any string `hw` claim exists. `Boolean.TRUE.equals` treats a missing or
     * non-boolean value as false.
     */
    public static boolean isOfflineLicense(Claims claims) {
        return (Boolean.TRUE.equals(claims.get(OsApiJWTClaims.OFFLINE.getKey())) && Boolean.TRUE.equals(
                claims.get(OsApiJWTClaims.BORROWED.getKey())))
                || claims.get(OsApiJWTClaims.HW.getKey()) instanceof String;
    }

    /**
     * `hardware-info` is returned as stored. `hw` is standard-alphabet Base64 decoded to UTF-8,
     * and malformed Base64 throws `IllegalArgumentException`. An empty string means neither claim
     * held a string.
     */
    public static String getFingerprint(Claims claims) {
        if (claims.get(OsApiJWTClaims.HARDWARE_INFO.getKey()) instanceof String hw) {
            return hw;
        } else if (claims.get(OsApiJWTClaims.HW.getKey()) instanceof String hw) {
            return new String(Base64.getDecoder().decode(hw), StandardCharsets.UTF_8);
        }
        return "";
    }

    /**
     * Keeps only non-blank strings, and the set removes duplicates. For example, ["a", "a", " ",
     * 3] gives {"a"}. A missing or non-collection claim returns an immutable empty list.
     */
    public static Collection<String> getFeatures(Claims claims) {
        if (claims.get(OsApiJWTClaims.FEATURES.getKey()) instanceof Collection<?> rawCollection) {
            Set<String> result = new HashSet<>();
            for (Object o : rawCollection) {
                if (o instanceof String s && !s.isBlank()) {
                    result.add(s);
                }
            }

            return result;

        } else {
            return List.of();
        }
    }

    /**
     * A missing claim defaults to false. A present value that is not a `Boolean` throws
     * `ClassCastException`.
     */
    public static boolean getBorrowed(Jws<Claims> licenseJws) {
        return (Boolean) licenseJws.getBody().getOrDefault(OsApiJWTClaims.BORROWED.getKey(), false);
    }

    /**
     * Returns the recommended background refresh time in seconds based on the license type.
     */
    public static int getRecommendedRefreshTime(Jws<Claims> licenseJws) {
        // Converts the issue time from milliseconds to epoch seconds. The token must carry an
        // `iat` claim, since `getIssuedAt` is dereferenced directly.
        long issuedAt = licenseJws.getBody().getIssuedAt().getTime() / 1000;
        long checkoutTime = getLicenseType(licenseJws).getCheckoutTime();
        long refreshTime = 3600L;
        // When `rfr` exists, the result is `rfr` minus `iat`, so the claim is used as an absolute
        // epoch-second time. Only `Integer` and `Long` values are read from it.
        if (licenseJws.getBody().containsKey(OsApiJWTClaims.REFRESH.getKey())) {
            Object refresh = licenseJws.getBody().get(OsApiJWTClaims.REFRESH.getKey());
            if (refresh instanceof Integer integer) {
                refreshTime = integer;
            } else if (refresh instanceof Long longValue) {
                refreshTime = longValue;
            }
        } else {
            // Without `rfr`, the result reduces to the checkout time. Both borrowed and floating
            // use 3600, so with `iat` 1000 the value is 4600 − 1000 = 3600 seconds.
            refreshTime = issuedAt + checkoutTime;
        }
        // `intValue` keeps only the low 32 bits when the difference exceeds the int range.
        return Long.valueOf(refreshTime - issuedAt).intValue();
    }

    /**
     * Returns the license type based on the given license-token
     */
    private static LicenseType getLicenseType(Jws<Claims> licenseJws) {
        // Only the `borrowed` flag is consulted, so `OFFLINE` is never chosen here.
        return JWTUtils.getBorrowed(licenseJws)
                ? LicenseType.BORROWED
                : LicenseType.FLOATING;
    }

    /**
     * Returns the list of extensions from the given jws
     *
     * @param licenseJws the jws to read from
     * @return list of available extensions
     */
    @SuppressWarnings("unchecked")
    public static List<Object> getExtensions(Jws<Claims> licenseJws) {
        // A missing claim yields a new mutable empty list. A present value that is not a `List`
        // makes the cast throw `ClassCastException`.
        return (List<Object>) licenseJws.getBody().getOrDefault(OsApiJWTClaims.EXTENSIONS.getKey(), new ArrayList<>());
    }

    public static Optional<String> getWebSnapshotLicense(Jws<Claims> licenseJws) {
        // A missing or null `webviewer` claim gives an empty `Optional`. A non-string value throws
        // `ClassCastException`.
        return Optional.ofNullable((String) licenseJws.getPayload()
                .getOrDefault(OsApiJWTClaims.WEB_VIEWER.getKey(), null));
    }

    /**
     * Flags are tested in a fixed order (Security, Office, Site, Anywhere), and the first true one
     * wins even if others are also true. Otherwise the free-form `product` string is returned,
     * which may be null.
     */
    public static String getProductType(Claims claims) {
        if (Boolean.TRUE.equals(claims.get(OsApiJWTClaims.SECURITY.getKey()))) {
            return "Security+";
        } else if (Boolean.TRUE.equals(claims.get(OsApiJWTClaims.OFFICE.getKey()))) {
            return "Office";
        } else if (Boolean.TRUE.equals(claims.get(OsApiJWTClaims.SITE.getKey()))) {
            return "Site";
        } else if (Boolean.TRUE.equals(claims.get(OsApiJWTClaims.ANYWHERE.getKey()))) {
            return "Anywhere";
        }

        return (String) claims.getOrDefault(OsApiJWTClaims.PRODUCT.getKey(), null);
    }

    public static String getProductType(Jws<Claims> licenseJws) {
        return getProductType(licenseJws.getBody());
    }

    public static boolean isTrialLicense(Jws<Claims> licenseJws) {
        // A token without a `trial` claim is treated as a trial license.
        return (Boolean) licenseJws.getBody().getOrDefault(OsApiJWTClaims.TRIAL.getKey(), true);
    }

    public static String getHardwareInfo(Jws<Claims> licenseJws) {
        return getFingerprint(licenseJws.getBody());
    }

    /**
     * A null `Jws` gives an expiration of 0, so the difference is negative and the method reports
     * expiring. Any exception, such as a missing `exp` claim, is logged and also reported as
     * expiring.
     */
    public static boolean isLicenseExpiring(@Nullable Jws<Claims> licenseJws, long seconds) {
        try {
            long expirationTime = licenseJws != null ? licenseJws.getBody().getExpiration().getTime() : 0;
            return expirationTime - System.currentTimeMillis() <= seconds;
        } catch (Exception e) {
            logger.error("An error occurred while trying to get license expiration time", e);
            return true;
        }
    }

    public static Jws<Claims> convertTokenToJWS(String token, BackendEnvironment env) {
        // The certificate is loaded anew on every call. A token whose signature does not match the
        // key makes `parseSignedClaims` throw a `JwtException` subtype, which propagates to the
        // caller.
        PublicKey publicKey = CertIntegration.loadCertificate(env)
                .getPublicKey();

        return Jwts.parser()
                .verifyWith(publicKey)
                .build()
                .parseSignedClaims(token);
    }

    public static Duration getLicenseExpirationTime(Jws<Claims> licenseJws) {
        // The claim holds seconds and must be an `Integer`. A missing claim gives a zero duration.
        return Duration.ofSeconds((Integer) licenseJws.getBody()
                .getOrDefault(OsApiJWTClaims.LICENSE_EXPIRATION_TIME.getKey(), 0));
    }

    public static boolean isExpired(Jws<Claims> licenseJws) {
        return isExpired(licenseJws.getPayload());
    }

    /**
     * A token without an `exp` claim is never considered expired.
     */
    public static boolean isExpired(Claims payload) {
        Date expiration = payload.getExpiration();
        return expiration != null && expiration.before(new Date());
    }

    public static ExternalServer getBCFServerInfoFromClaims(Jws<Claims> licenseJws) {
        return getBCFServerInfoFromClaims(licenseJws.getPayload());
    }

    /**
     * The nested `bcf_server` object is bound to `ExternalServer` by Jackson. An incompatible
     * shape makes `convertValue` throw `IllegalArgumentException`, and so does a missing claim.
     */
    public static ExternalServer getBCFServerInfoFromClaims(Claims claims) {
        Object bcfServer = claims.get("bcf_server");
        if (bcfServer == null) {
            throw new IllegalArgumentException("Missing bcf_server in JWT token");
        }

        return new ObjectMapper().convertValue(bcfServer, ExternalServer.class);
    }

    /**
     * Keeps only entries that are maps with a non-blank string `id`. `name` may be absent, in
     * which case the display name is null. A null `Claims` or non-list claim gives an empty
     * immutable list.
     */
    public static List<Organization> getOrganizations(Claims claims) {
        if (claims == null) {
            return Collections.emptyList();
        }
        if (claims.get(OsApiJWTClaims.ORGANIZATIONS.getKey()) instanceof List<?> organizationsList) {
            List<Organization> result = new ArrayList<>();
            for (Object obj : organizationsList) {
                if (obj instanceof Map<?, ?> map) {
                    String id = getStringValue(map, "id");
                    String displayName = getStringValue(map, "name");
                    if (id != null && !id.isBlank()) {
                        result.add(new Organization(id, displayName));
                    }
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Returns "" for null claims or a missing or non-string `org-sub`, so callers can test with
     * `isBlank`.
     */
    public static String getSubjectOrganization(Claims claims) {
        if (claims == null) {
            return "";
        }
        Object value = claims.get(OsApiJWTClaims.ORG_SUB.getKey());
        return value instanceof String ? (String) value : "";
    }

    /**
     * Same contract as `getSubjectOrganization`, but for the `sub` claim.
     */
    public static String getUserId(Claims claims) {
        if (claims == null) {
            return "";
        }
        Object value = claims.get(OsApiJWTClaims.SUB.getKey());
        return value instanceof String ? (String) value : "";
    }

    private static String getStringValue(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Decodes only the payload segment with the URL-safe Base64 alphabet. The header and signature
     * are never checked, so the result must not be used to authorize anything. Any decoding or
     * JSON error is logged at debug level and turns into null, as do null or blank input.
     */
    public static @Nullable Claims parseTokenWithoutValidation(@Nullable String idToken) {
        if (idToken == null || idToken.isBlank()) {
            return null;
        }

        try {
            String[] split = idToken.split("\\."); // the string has three parts separated with
            // periods
            if (split.length < 2) {
                return null;
            }

            String base64EncodedBody = split[1];
            Base64.Decoder decoder = Base64.getUrlDecoder();

            String decoded = new String(decoder.decode(base64EncodedBody), StandardCharsets.UTF_8);

            ObjectMapper mapper = new ObjectMapper();
            Map<String, Object> claims = mapper.readValue(decoded, Map.class);

            // Wraps the raw JSON map in a jjwt `Claims` so the same getters work on verified and
            // unverified tokens.
            return Jwts.claims().add(claims).build();

        } catch (Exception e) {
            logger.debug("Could not parse token without validation", e);
        }
        return null;
    }

    /**
     * Null, blank or unparseable tokens give an empty list, through the null check in
     * `getOrganizations`.
     */
    public static List<Organization> getOrganizationsFromIdToken(String idToken) {
        return getOrganizations(parseTokenWithoutValidation(idToken));
    }
}
