/*
 * loadLicense reads the encrypted license string from the preference node and looks up the public
 * key of the environment's offline certificate. It returns the claims only when the signature
 * verifies, and every other method starts from it. isValidOfflineLicense then adds clock, type and
 * fingerprint checks, while storeLaunchTimestamp records the time the clock check compares
 * against. Each failed step logs and returns false, empty or null instead of throwing.
 */
package com.renlerex.os.integration;

import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.offline.OfflineCertificateAlias;
import com.renlerex.util.offline.OfflineCertificateVerification;
import com.renlerex.util.preferences.PreferencesUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;

import java.security.PublicKey;
import java.util.Date;
import java.util.Optional;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the offline license that the offline licensing tool imported. It is valid only when it
 * is signed by the offline certificate of the environment, has not expired, is an offline license
 * for one of the fingerprints of this computer, and the clock has not been set back before its
 * import or the last launch.
 */
final class OfflineLicenseChecker {

    private static final Logger logger = LoggerFactory.getLogger(OfflineLicenseChecker.class);

    /**
     * The node the offline licensing tool stores the imported license in.
     */
    private static final Preferences preferences = Preferences.userRoot().node("/com/renlerex/offline/licensing");

    private OfflineLicenseChecker() {
    }

    static boolean isValidOfflineLicense(BackendEnvironment environment, IntegrationCallBackHandler handler) {
        Optional<Claims> claims = loadLicense(environment);
        if (claims.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // A missing import time defaults to Long.MAX_VALUE, which is always later than now, so a
        // license without one is rejected. A missing launch time defaults to 0 and never blocks.
        long imported = PreferencesUtils.fetchDecryptedLong(preferences, "import-timestamp").orElse(Long.MAX_VALUE);
        long lastLaunch = PreferencesUtils.fetchDecryptedLong(preferences, "launch-timestamp").orElse(0L);
        // Example: imported at 1000 ms, last launch at 5000 ms, now at 3000 ms. Since 5000 > 3000
        // the clock counts as set back, and the license is refused.
        if (imported > now || lastLaunch > now) {
            logger.error("The clock is set before the import or the last launch of the offline license.");
            return false;
        }
        if (!JWTUtils.isOfflineLicense(claims.get())) {
            logger.error("The stored license is not an offline license.");
            return false;
        }
        String fingerprint = JWTUtils.getFingerprint(claims.get());
        // The license fingerprint is compared against every candidate the system reports for the
        // handler's licensing folder, so one match is enough.
        if (!ApplicationUtils.askSystemForMachineInfoCandidates(handler.getLicensingParentFolder()).contains(fingerprint)) {
            logger.error("The offline license was made for another computer.");
            return false;
        }
        return true;
    }

    static String getProductType(BackendEnvironment environment) {
        // This getter and getExpirationDate only need the signature to verify; the clock, type and
        // fingerprint checks of isValidOfflineLicense do not apply.
        return loadLicense(environment).map(JWTUtils::getProductType).orElse(null);
    }

    static Date getExpirationDate(BackendEnvironment environment) {
        return loadLicense(environment).map(Claims::getExpiration).orElse(null);
    }

    static void storeLaunchTimestamp() {
        // Overwrites the previous value with the current time, which later isValidOfflineLicense
        // calls compare the clock against.
        PreferencesUtils.storeEncryptedLong(preferences, "launch-timestamp", System.currentTimeMillis());
    }

    /**
     * The claims of the stored license once its signature and expiry are verified; empty when no
     * license is stored, no certificate is available or the license does not verify.
     */
    private static Optional<Claims> loadLicense(BackendEnvironment environment) {
        Optional<String> license = PreferencesUtils.fetchDecryptedString(preferences, "offline-license");
        if (license.isEmpty()) {
            return Optional.empty();
        }
        Optional<PublicKey> key = OfflineCertificateVerification.getInstance()
                                                                .getPublicKeyFromCert(certificateAlias(environment).getAlias());
        if (key.isEmpty()) {
            logger.error("No certificate to verify the offline license with.");
            return Optional.empty();
        }
        try {
            // The parser checks the signature against this key and rejects an expired token with a
            // JwtException subclass. A malformed string can raise IllegalArgumentException, which
            // is caught as well.
            return Optional.of(Jwts.parser().verifyWith(key.get()).build().parseSignedClaims(license.get()).getPayload());
        } catch (JwtException | IllegalArgumentException e) {
            logger.error("The offline license is not valid: {}", e.getMessage());
            return Optional.empty();
        }
    }

    private static OfflineCertificateAlias certificateAlias(BackendEnvironment environment) {
        // PROD and BETA have their own certificates; every other environment type uses the test
        // certificate.
        return switch (environment.getType()) {
            case PROD -> OfflineCertificateAlias.RENLEREX_PROD;
            case BETA -> OfflineCertificateAlias.RENLEREX_BETA;
            default -> OfflineCertificateAlias.RENLEREX_TEST;
        };
    }
}
