/*
 * Moves a running license between floating and borrowed states, and saves the borrowed one so a
 * later start-up can reuse it. To borrow, the code checks in the current floating license and
 * checks out one with a requested expiry. It then pauses the Heartbeat until its executor is idle,
 * restarts it with the borrowed claim, and stores the license, the login tokens and the
 * certificate. Returning does the reverse: check in, check out a floating license, restart the
 * heartbeat and delete the stored files, or put back the previous expiry times and heartbeat if a
 * step fails. Loading reads the stored license through BorrowLicenseSerialization and accepts it
 * only when hardware fingerprint, expiry and environment type all match. Expiry times are reported
 * to the IntegrationCallBackHandler along the way, and the validity check later compares against
 * the value the handler holds.
 */
package com.renlerex.os.integration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.machineutils.UnsupportedOperatingSystemException;
import com.renlerex.os.model.ConfigurationResponse;
import com.renlerex.os.time.NTPUtils;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.MessageFormat;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.ResourceAccessException;

/**
 * Implements the interface to borrow a license from the license management server.
 * A Borrowed license comes with an expiration date which is set by the user.
 * The user has the ability to return a borrowed license back to the server.
 */
@ExtensionInterface
public class BorrowLicenseHandling {

    private static final Logger logger = LoggerFactory.getLogger(BorrowLicenseHandling.class);
    /**
     * Supplies the title, description and product name strings for the dialog built in
     * showFailureAndExit.
     */
    private static final ResourceBundle messages = OsApiIntegration.getResourceBundle();

    /**
     * Sends a request to the license management server in order to borrow a license.
     *
     * @param heartbeat A heartbeat that manages the periodic refresh of the borrowed license.
     * @param checkOutTime Time of the borrowing period in seconds.
     * @param callBackHandler Handles lifecycle events of the license.
     * @param environment Environment to obtain the license from.
     * @return True if the borrow is successful.
     */
    static boolean borrowLicense(Heartbeat heartbeat, long checkOutTime,
                                 IntegrationCallBackHandler callBackHandler,
                                 BackendEnvironment environment) {
        // Borrowing needs a heartbeat whose executor exists and is neither terminating nor
        // terminated. Otherwise the failure dialog is shown, an exit is scheduled and false is
        // returned.
        if (heartbeat == null || heartbeat.getExecutor() == null ||
            heartbeat.getExecutor().isTerminating() || heartbeat.getExecutor().isTerminated()) {
            logger.warn("Trying to extend a license lease for licensing that was not property " +
                        "started, skipping license extension.");
            showFailureAndExit(heartbeat);
            return false;
        }
        // The result is the AND of these three flags. Each stays false unless its step runs and
        // succeeds, so a rejected borrow period or a failed store gives false even after the
        // heartbeat may already be running the borrowed license.
        boolean isWithinBorrowLimit = false;
        boolean storeLicenseSuccess = false;
        boolean storeCertificateSuccess = false;
        try {
            com.renlerex.os.integration.OAuthTokens oAuthTokens = heartbeat.getOAuthTokens();
            // Check in the current floating license.
            if (!CheckInCheckOutIntegration.checkIn(heartbeat.getCheckInInfo().getBody().getId(),
                                                    oAuthTokens.getAccessToken(),
                                                    environment)) {
                logger.error("Unable to check-in current license. Skipping borrowing");
                return false;
            }
            // The requested end is the NTP-based current time plus checkOutTime seconds. For
            // example, checkOutTime 86400 asks for an expiry 24 hours from now.
            OffsetDateTime requestedBorrowExpirationTime =
                NTPUtils.getOffsetDateTime().plusSeconds(checkOutTime);

            // Checks out with the flag set to true and the requested expiry. An empty result ends
            // the borrow with false.
            Optional<JwsWrapper> claimJws = CheckInCheckOutIntegration
                .checkOutWithOptions(heartbeat.getProduct(),
                                     heartbeat.getVersion(),
                                     oAuthTokens.getAccessToken(),
                                     true,
                                     oAuthTokens.getSelectedOrganizationId(),
                                     requestedBorrowExpirationTime,
                                     environment);
            if (!claimJws.isPresent()) {
                return false;
            }

            // The granted expiry is taken from the expiration of the returned license's body and
            // converted to the system zone, so it can be compared with the request.
            OffsetDateTime borrowExpirationTime = OffsetDateTime.ofInstant(claimJws.get()
                                                                               .getLicenseJws()
                                                                               .getBody()
                                                                               .getExpiration()
                                                                               .toInstant(),
                                                                            ZoneId.systemDefault());
            // If the server granted less than the request by an hour or more, the heartbeat is not
            // switched and no files are stored.
            isWithinBorrowLimit = isWithinBorrowLimit(borrowExpirationTime,
                                                      requestedBorrowExpirationTime);
            if (isWithinBorrowLimit) {
                // The user expiry sent with the borrowed expiry comes from the access token's
                // remaining lifetime, counted from the NTP-based current time.
                OffsetDateTime userExpirationTime = NTPUtils.getOffsetDateTime()
                                                            .plusSeconds(oAuthTokens.getExpiresInSeconds());

                callBackHandler.licenseExpirationUpdated(Date.from(borrowExpirationTime.toInstant()),
                                                         Date.from(userExpirationTime.toInstant()));

                // The heartbeat must be paused and idle before its refresh info is replaced. This
                // way no refresh of the old license runs while the borrowed claim is installed.
                pauseAndAwaitIdle(heartbeat,
                                  "The borrowed license cannot be initialized after "
                                  + "check-in current license.");

                // Check out the borrowed license and start it.
                LicenseType licenseType = LicenseType.BORROWED;
                // LicenseType.BORROWED is a shared constant, so this checkout time stays set on it
                // for every later use. Values outside the int range do not survive the cast.
                licenseType.setCheckoutTime((int)checkOutTime);
                heartbeat.setRefreshInfo(claimJws.get(), licenseType);
                heartbeat.startHeartbeat();
                // Store the borrowed license for future use.
                storeLicenseSuccess = storeBorrowedLicense(claimJws.get().getLicenseString(),
                                                           heartbeat.getConfigurationResponse(),
                                                           oAuthTokens,
                                                           callBackHandler.getLicensingParentFolder(),
                                                           environment);
                // Store the certificate used for the borrowed license.
                storeCertificateSuccess = CertIntegration.storeCertificate();
            } else {
                logger.warn("Server did not accept the requested borrowing time. "
                            + "Requested Time: {}. Time returned by the server: {}",
                            requestedBorrowExpirationTime, borrowExpirationTime);
            }
        } catch (IntegrationException | UnsupportedOperatingSystemException exception) {
            logger.error("Borrow of the license has failed. {}", exception.getMessage(), exception);
            return false;
        } catch (InterruptedException exception) {
            logger.error("Borrowing was canceled unexpectedly.", exception);
            return false;
        } catch (ExpiredJwtException exception) {
            logger.error("Credentials are expired: {}", exception.getMessage(), exception);
            return false;
        } catch (SignatureException exception) {
            logger.error("JWT Signature calculation or verification failed: {}", exception.getMessage(), exception);
            return false;
        } catch (UnsupportedJwtException exception) {
            logger.error("Mismatch of JWT format or configuration: {}", exception.getMessage(), exception);
            return false;
        } catch (MalformedJwtException exception) {
            logger.error("JWT was not correctly constructed: {}", exception.getMessage(), exception);
            return false;
        } catch (IllegalArgumentException exception) {
            logger.error("Invalid claimJWS: {}", exception.getMessage(), exception);
            return false;
        } catch (ResourceAccessException exception) {
            logger.error("Network error while borrowing license: {}", exception.getMessage(), exception);
            return false;
        }
        return isWithinBorrowLimit && storeLicenseSuccess && storeCertificateSuccess;
    }

    /**
     * Accepts the grant when the requested time is earlier than the granted expiry plus 3600
     * seconds. Example: grant 10:00 and request 10:30 passes because 10:30 is before 11:00, while
     * a request for 11:00 or later fails. Any request earlier than the grant passes.
     */
    static boolean isWithinBorrowLimit(OffsetDateTime borrowExpirationDate, OffsetDateTime requestedExpirationDate) {
        return requestedExpirationDate.isBefore(borrowExpirationDate.plusSeconds(3600));
    }

    /**
     * Stored form of a borrowed license: the raw license string, the configuration response, the
     * environment and a session id. Gson writes and reads these fields directly, so they define
     * the stored JSON layout.
     */
    static final class BorrowedLicense {

        private final String licenseString;
        private final ConfigurationResponse configurationResponse;
        private final BackendEnvironment environment;
        private String sessionId;

        public BorrowedLicense(String licenseString,
                               ConfigurationResponse configurationResponse,
                               BackendEnvironment environment) {
            this.licenseString = licenseString;
            this.configurationResponse = configurationResponse;
            this.environment = environment;
            // The class has no no-argument constructor, so Gson recreates stored instances without
            // running this constructor. A loaded license therefore keeps its stored session id
            // rather than getting a new one.
            this.sessionId = IntersectionFinder.createSessionId();
        }

        /**
         * Parses the license string again on every call. It returns null when parsing throws
         * IntegrationException or ExpiredJwtException, which is how an expired stored license
         * fails isBorrowedLicenseValid.
         */
        public JwsWrapper getJwsWrapper() {
            JwsWrapper jwsWrapper = null;
            try {
                jwsWrapper = new JwsWrapper(licenseString, environment);
            } catch (IntegrationException exception) {
                logger.error("Unable to retrieve the borrowed license", exception);
            } catch (ExpiredJwtException exception) {
                logger.error("Credentials are expired: {}", exception.getMessage());
            }
            return jwsWrapper;
        }

        public ConfigurationResponse getConfigurationResponse() {
            return configurationResponse;
        }

        public String getSessionId() {
            return sessionId;
        }
    }


    /**
     * Return the borrowed license that was obtained through check-out from the server in order to make it available for others.
     *
     * @param heartbeat A heartbeat that manages the periodic refresh of the borrowed license.
     * @param environment Environment to obtain the license from.
     * @return True if the return of the borrowed license is successful.
     */
    static boolean returnBorrowedLicense(Heartbeat heartbeat, BackendEnvironment environment) {
        // Uses the same start-up guard as borrowLicense: a missing or stopping executor shows the
        // dialog, schedules the exit and returns false.
        if (heartbeat == null || heartbeat.getExecutor() == null || heartbeat.getExecutor().isTerminating() ||
            heartbeat.getExecutor().isTerminated()) {
            logger.warn("Trying to return a license lease for licensing that was not property started, skipping license extension.");
            showFailureAndExit(heartbeat);
            return false;
        }
        IntegrationCallBackHandler callBack = OsApiIntegration.getCallBackHandler();
        boolean saveOnFailure = false;
        Date expirationTimeInSystem = null;
        Date expirationTimeInTokens = null;
        try {
            OAuthTokens oAuthTokens = heartbeat.getOAuthTokens();
            // ensureValidToken runs before the access token is used by the check-in and check-out
            // below.
            oAuthTokens.ensureValidToken(callBack, environment);
            // The current borrowed expiry and the token-based user expiry are kept so
            // restoreBorrowedState can report them again if the return fails.
            expirationTimeInSystem = heartbeat.getCheckInInfo().getBody().getExpiration();

            expirationTimeInTokens = Date.from(NTPUtils.getOffsetDateTime().plusSeconds(oAuthTokens.getExpiresInSeconds()).toInstant());
            // Reports the system expiry as now while the return is in progress. From here on,
            // saveOnFailure makes the finally block restore the kept values on every exit except a
            // successful conversion.
            callBack.licenseExpirationUpdated(new Date(System.currentTimeMillis()), expirationTimeInTokens);
            saveOnFailure = true;

            // Pauses and waits out heartbeat refreshes so the borrowed license is not refreshed
            // while it is being checked in.
            pauseAndAwaitIdle(heartbeat,
                              "License updater could not be stopped. " +
                              "Unable to re-start with a floating license.");

            boolean checkInSuccess =
                CheckInCheckOutIntegration.checkIn(heartbeat.getCheckInInfo()
                                                            .getBody()
                                                            .getId(),
                                                   heartbeat.getOAuthTokens()
                                                            .getAccessToken(),
                                                   environment);
            if (!checkInSuccess) {
                logger.error("Unable to check-in current borrowed license. " +
                             "Skipping borrowed license return.");
                restoreBorrowedState(heartbeat, callBack, expirationTimeInSystem, expirationTimeInTokens);
                return false;
            }

            // Requests a regular floating license for the same product, version and organization,
            // with no requested expiry.
            Optional<JwsWrapper> claimJws =
                CheckInCheckOutIntegration.checkOut(heartbeat.getProduct(),
                                                    heartbeat.getVersion(),
                                                    heartbeat.getOAuthTokens()
                                                             .getAccessToken(),
                                                    heartbeat.getOAuthTokens()
                                                             .getSelectedOrganizationId(),
                                                    environment);
            // Do not delete the borrowed license if the check out fails to preserve it just in case.
            if (claimJws.isPresent()) {
                LicenseType licenseType = LicenseType.FLOATING;
                heartbeat.setRefreshInfo(claimJws.get(), licenseType);
                heartbeat.startHeartbeat();
                // saveOnFailure is cleared before the files are deleted, so the finally block does
                // not bring back the borrowed state over the new floating one.
                saveOnFailure = false;
                // Delete stored borrowed license, access token and certificate.
                deleteStoredLicenseFiles(environment);
                CertIntegration.deleteStoredCertificate();
                return true;
            } else {
                logger.warn("Unable to transform the borrowed license into a floating license");
                restoreBorrowedState(heartbeat, callBack, expirationTimeInSystem, expirationTimeInTokens);
                return false;
            }
        } catch (IntegrationException exception) {
            logger.error("Returning of the license has failed. {}", exception.getMessage(), exception);
        } catch (InterruptedException exception) {
            logger.error("Returning was canceled unexpectedly.", exception);
            return false;
        } catch (UnsupportedOperatingSystemException exception) {
            logger.error("Returning of the license has failed. {}", exception.getMessage(), exception);
            return false;
        } catch (ExpiredJwtException exception) {
            logger.error("Credentials are expired: {}", exception.getMessage(), exception);
            return false;
        } catch (UnsupportedJwtException exception) {
            logger.error("Mismatch of JWT format or configuration: {}", exception.getMessage(), exception);
            return false;
        } catch (MalformedJwtException exception) {
            logger.error("JWT was not correctly constructed: {}", exception.getMessage(), exception);
            return false;
        } catch (IllegalArgumentException exception) {
            logger.error("Invalid claimJWS: {}", exception.getMessage(), exception);
            return false;
        } catch (SignatureException exception) {
            logger.error("JWT Signature calculation or verification failed: {}", exception.getMessage(), exception);
            return false;
        } catch (ResourceAccessException exception) {
            logger.error("Network error while returning borrowed license: {}", exception.getMessage(), exception);
            return false;
        } finally {
            // Runs on every exit while saveOnFailure is still true, including exceptions thrown
            // after the expiry update.
            if (saveOnFailure) {
                restoreBorrowedState(heartbeat, callBack, expirationTimeInSystem, expirationTimeInTokens);
            }
        }
        return false;
    }

    /**
     * Reports the kept expiry times again and restarts the heartbeat with the refresh info it
     * holds, which on the failure paths is still the borrowed claim. Any exception is logged and
     * swallowed so it cannot change the caller's result.
     */
    private static void restoreBorrowedState(Heartbeat heartbeat,
                                             IntegrationCallBackHandler callBack,
                                             Date previousSystemExpiration,
                                             Date previousUserExpiration) {
        try {
            logger.info("Restoring borrowed license state after failed return attempt.");
            callBack.licenseExpirationUpdated(previousSystemExpiration, previousUserExpiration);
            heartbeat.startHeartbeat();
        } catch (Exception exception) {
            logger.error("Failed to restore borrowed license state: {}", exception.getMessage(), exception);
        }
    }

    /**
     * An interruption of the wait reaches the caller as InterruptedException.
     */
    private static void pauseAndAwaitIdle(Heartbeat heartbeat, String errorMessage) throws InterruptedException {
        // Pausing stops new refreshes, and the loop then waits for a running one to finish.
        heartbeat.pause();

        // Wait for the last actively running heart beat update (if any) to finish.
        int pauseLimit = 30;
        // Polls the executor's active count every 2 seconds. On the 32nd check, about 62 seconds
        // in, pauseLimit has reached -1, and from then on every pass shows the failure dialog and
        // schedules another exit while the wait continues.
        while (heartbeat.getExecutor().getActiveCount() > 0) {
            if (pauseLimit < 0) {
                logger.error(errorMessage);
                showFailureAndExit(heartbeat);
            }
            --pauseLimit;
            TimeUnit.SECONDS.sleep(2);
        }
    }

    @SuppressFBWarnings(value = "UM_UNNECESSARY_MATH", justification = "Not called often and code readability")
    @VisibleForTesting
    static void showFailureAndExit(Heartbeat heartbeat) {
        // An always-on-top frame is the dialog's parent, so the message appears above other
        // windows.
        JFrame dialogParent = new JFrame();
        dialogParent.setAlwaysOnTop(true);
        String dialogTitle = messages.getString("BorrowFailure.Title");
        // The product type from the heartbeat's check-in info is the bundle key for the product
        // name placed into the description.
        String product = JWTUtils.getProductType(heartbeat.getCheckInInfo());
        String dialogText = new MessageFormat(messages.getString("BorrowFailure.Description")).
            format(new Object[] { messages.getString(product), 15});
        NoOptionPane.showMessageDialog(dialogParent, dialogText, dialogTitle,
                                       JOptionPane.ERROR_MESSAGE);
        // A new single-thread scheduler, separate from the heartbeat executor, ends the JVM with
        // status 0 after 900 seconds, which is fifteen minutes.
        ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 900L, TimeUnit.SECONDS);
    }

    /**
     * Writes the serialized BorrowedLicense first. The login tokens are then written only when
     * none are stored or the stored value is empty, so existing stored tokens are kept. Returns
     * false on GeneralSecurityException or IOException; the latter includes Jackson's
     * JsonProcessingException from writeValueAsString.
     */
    private static boolean storeBorrowedLicense(String licenseJws,
                                                ConfigurationResponse configurationResponse,
                                                com.renlerex.os.integration.OAuthTokens oAuthTokens, 
                                                File persistenceDirectory,
                                                BackendEnvironment environment) {
        try {
            SensitiveDataStorage.storeSensitiveData(persistenceDirectory,
                                                    BorrowLicenseSerialization
                                                        .getBorrowedLicenseAsString(
                                                            new BorrowedLicense(licenseJws,
                                                                                configurationResponse,
                                                                                environment)),
                                                    EnvironmentConfig.getBorrowedLicenseType(environment));
            // Store the logged in user's login tokens if there are no stored login tokens.
            Optional<String> loginTokens = SensitiveDataStorage.loadSensitiveData(persistenceDirectory,
                                                                                  EnvironmentConfig.getAccessTokenType(environment));
            if (loginTokens.isEmpty() || loginTokens.get().isEmpty()) {
                SensitiveDataStorage.storeSensitiveData(persistenceDirectory,
                                                        new ObjectMapper().writeValueAsString(oAuthTokens
                                                            .getLoginTokenResponse()),
                                                        EnvironmentConfig.getAccessTokenType(environment));
            }
            return true;
        } catch (GeneralSecurityException | IOException exception) {
            logger.error("Borrowed License could not be stored.", exception);
            return false;
        }
    }

    /**
     * Retrieves the stored borrowed license. The stored borrowed license is considered valid if it complies with
     * the following checks:
     * <ul>
     *     <li>the fingerprint in the borrowed license matches the computer's fingerprint</li>
     *     <li>the expiration time in the borrowed license matches the computer's stored expiration time - i.e., the
     *     latest expiration time set by the application</li>
     * </ul>
     *
     * @param environment The BackendEnvironment to load the borrowed license from.
     * @param oAuthTokens The tokens of the user, used to compute the user expiration time.
     * @return A {@code BorrowedLicense} if there was a valid borrowed license stored on this computer, or an empty {@code Optional} otherwise.
     */
    static Optional<BorrowedLicense> loadBorrowedLicense(BackendEnvironment environment, com.renlerex.os.integration.OAuthTokens oAuthTokens) {
        // Stays empty when nothing is stored, when the stored JSON deserializes to null, when any
        // validity check fails, or when reading throws one of the caught exceptions.
        Optional<BorrowedLicense> borrowedLicense = Optional.empty();
        IntegrationCallBackHandler callBack = OsApiIntegration.getCallBackHandler();
        try {
            Optional<String> storedLicense =
                SensitiveDataStorage.loadSensitiveData(callBack.getLicensingParentFolder(),
                                                       EnvironmentConfig.getBorrowedLicenseType(environment));
            if (storedLicense.isPresent()) {
                borrowedLicense = Optional.ofNullable(BorrowLicenseSerialization.getBorrowedLicense(storedLicense.get()));
                borrowedLicense = isBorrowedLicenseValid(borrowedLicense, environment) ? borrowedLicense : Optional.empty();
            }
        } catch (GeneralSecurityException | IOException | UnsupportedOperatingSystemException exception) {
            logger.warn("Problem was encountered when trying to retrieve the borrowed license. "
                        + "Stored Borrowed License could not be read.", exception);
        }

        // Set the expiration times according to what is obtained from the stored borrowed license.
        if (borrowedLicense.isEmpty()) {
            // With no valid stored license, the system expiry is reported as now and the user
            // expiry as one hour later.
            Date previousExpirationTime = new Date();
            callBack.licenseExpirationUpdated(previousExpirationTime, DateUtils.addHours(previousExpirationTime, 1));
        } else {
            // getJwsWrapper parses the license again here. The validity check has already required
            // that parse to succeed.
            Date expirationTimeInSystem =
                borrowedLicense.get().getJwsWrapper().getLicenseJws().getBody().getExpiration();
            Date expirationTimeInTokens = null;
            try {
                // The user expiry comes from the token lifetime. If computing it throws anything,
                // the license expiry is used instead.
                expirationTimeInTokens = Date
                        .from(NTPUtils.getOffsetDateTime().plusSeconds(oAuthTokens.getExpiresInSeconds()).toInstant());
            } catch (Exception exception) {
                logger.debug("Access token expiration time could not be read. "
                                + "User expiration time is set equal to the borrowed license expiration time.", exception);
            }
            if (expirationTimeInTokens == null) {
                expirationTimeInTokens = expirationTimeInSystem;
            }
            callBack.licenseExpirationUpdated(expirationTimeInSystem, expirationTimeInTokens);
        }
        return borrowedLicense;
    }

    /**
     * Checks whether a borrowed license is valid based on the following checks:
     * <ul>
     *     <li>the fingerprint in the borrowed license matches the computer's fingerprint</li>
     *     <li>the expiration time in the borrowed license matches the computer's stored expiration time - i.e., the
     *     latest expiration time set by the application</li>
     *     <li>the environment type of the borrowed license matches the start-up environment type</li>
     * </ul>
     *
     * @param borrowedLicense The license to check validity for.
     * @param environment Start up environment.
     * @return {@code true} if the borrowed license is valid, {@code false} if not.
     */
    static boolean isBorrowedLicenseValid(Optional<BorrowedLicense> borrowedLicense, BackendEnvironment environment)
            throws UnsupportedOperatingSystemException {
        // An empty Optional, a missing configuration response or a license string that fails to
        // parse makes the license invalid before any other check runs.
        boolean isLicenseValid = borrowedLicense.isPresent() && borrowedLicense.get().configurationResponse != null && borrowedLicense.get().getJwsWrapper() != null;

        if (isLicenseValid) {
            BorrowedLicense license = borrowedLicense.get();
            String fingerprintInLicense = JWTUtils.getHardwareInfo(license.getJwsWrapper().getLicenseJws());
            String currentFingerprint = HardwareInfo.getInstance().getId(OsApiIntegration.getCallBackHandler().getLicensingParentFolder());

            // A null fingerprint for this machine counts as a mismatch.
            if (currentFingerprint == null || !currentFingerprint.equals(fingerprintInLicense)) {
                logger.error("Borrowed license fingerprint does not match the computer's fingerprint");
                return false;
            }

            long expirationFromLicense = license.getJwsWrapper().getLicenseJws().getBody().getExpiration().getTime();
            long expirationFromApplication = OsApiIntegration.getCallBackHandler().getBorrowedLicenseExpirationTimeInSystem();

            // The license expiry in milliseconds must exactly equal the value the callback handler
            // returns. A license whose expiry is not the one the handler holds is rejected.
            if (expirationFromApplication != expirationFromLicense) {
                logger.error("Borrowed license expiration time ({}) does not match the computer's stored expiration time ({})",
                             expirationFromLicense, expirationFromApplication);
                return false;
            }

            BackendEnvironment licenseEnvironment = license.environment;
            // Only the environment types are compared. The ids appear only in the log message.
            if (environment.getType() != licenseEnvironment.getType()) {
                logger.error("Borrowed license environment ({}) does not match the start-up environment ({})",
                             licenseEnvironment.getId(), environment.getId());
                return false;
            }
        }

        return isLicenseValid;
    }

    private static void deleteStoredLicenseFiles(BackendEnvironment environment) {
        IntegrationCallBackHandler callBack = OsApiIntegration.getCallBackHandler();
        // Delete the stored borrowed license.
        File licenseFile = new File(callBack.getLicensingParentFolder(),
                                    EnvironmentConfig.getBorrowedLicenseType(environment).getFileName());
        // The result of delete is ignored, so a file that cannot be removed stays behind without
        // any error.
        if (licenseFile.exists()) {
            licenseFile.delete();
        }

        // Delete the stored tokens if needed (if the user doesn't choose to stay logged in through the service's restart).
        if (!callBack.keepLoggedIn()) {
            File tokenFile = new File(callBack.getLicensingParentFolder(),
                                      EnvironmentConfig.getAccessTokenType(environment).getFileName());
            if (tokenFile.exists()) {
                tokenFile.delete();
            }
        }
    }

}
