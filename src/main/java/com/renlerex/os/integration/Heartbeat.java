/*
 * A single-thread scheduler drives the refresh loop. startHeartbeat creates the executor if needed
 * and schedules refresh after the token's recommended delay, and each successful refresh stores
 * the new token and schedules the next one. setCheckoutInfo and a first setRefreshInfo must come
 * before startHeartbeat, or nothing is scheduled, or the refresh fails on null tokens and only
 * retries. pause stops further work while the thread lives on; stop also shuts the executor down.
 * The volatile fields are read on the scheduler thread while other threads write them.
 */
package com.renlerex.os.integration;

import com.renlerex.machineutils.UnsupportedOperatingSystemException;
import com.renlerex.os.model.ConfigurationResponse;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.DataCollectorInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps a checked-out floating license alive: at the refresh time the license token recommends,
 * the seat is checked out again and the new token replaces the old one. A failed refresh is
 * retried after the warning retry time of the license type. A borrowed license needs no refresh.
 */
@ExtensionInterface
public class Heartbeat implements DataCollectorInterface {

    private static final Logger logger = LoggerFactory.getLogger(Heartbeat.class);

    private ScheduledThreadPoolExecutor executor;
    private ConfigurationResponse configurationResponse;
    private OAuthTokens oAuthTokens;
    private String product;
    private String version;
    private BackendEnvironment environment;
    /**
     * Null until the first check-out. It is replaced as a whole, so readers see either the old
     * license or the new one.
     */
    private volatile JwsWrapper refreshInfo;
    private volatile LicenseType licenseType = LicenseType.FLOATING;
    /**
     * Checked at the start of refresh and again after the check-out returns. A pause during the
     * network call therefore keeps the new token from being stored and stops any further
     * scheduling.
     */
    private volatile boolean paused;

    ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    void setConfigurationResponse(Optional<ConfigurationResponse> configurationResponse) {
        this.configurationResponse = configurationResponse.orElse(null);
    }

    ConfigurationResponse getConfigurationResponse() {
        return configurationResponse;
    }

    void setOAuthTokens(OAuthTokens oAuthTokens) {
        this.oAuthTokens = oAuthTokens;
    }

    OAuthTokens getOAuthTokens() {
        return oAuthTokens;
    }

    /**
     * The values every later check-out of the seat is made with.
     */
    void setCheckoutInfo(String product, String version, OAuthTokens oAuthTokens, BackendEnvironment environment) {
        this.product = product;
        this.version = version;
        this.oAuthTokens = oAuthTokens;
        this.environment = environment;
    }

    String getProduct() {
        return product;
    }

    String getVersion() {
        return version;
    }

    /**
     * A token with the borrowed claim is taken as a borrowed license, any other as floating.
     */
    void setRefreshInfo(JwsWrapper license) {
        // JWTUtils.getBorrowed decides the type here, whereas refresh always passes FLOATING
        // directly.
        setRefreshInfo(license, JWTUtils.getBorrowed(license.getLicenseJws()) ? LicenseType.BORROWED : LicenseType.FLOATING);
    }

    void setRefreshInfo(JwsWrapper license, LicenseType type) {
        this.refreshInfo = license;
        this.licenseType = type;
    }

    /**
     * The license that is checked in on shutdown, or null before the first check-out.
     */
    Jws<Claims> getCheckInInfo() {
        // Read once into a local, so the null check and the use see the same volatile value.
        JwsWrapper license = refreshInfo;
        return license != null ? license.getLicenseJws() : null;
    }

    /**
     * A borrowed license close to its end is reported to the callback handler, which warns the
     * user.
     */
    void showExpirationWarningIfNeeded() {
        Jws<Claims> license = getCheckInInfo();
        // Only borrowed licenses warn. The warning time is multiplied by 1000 and cut to a long
        // before the check, so 1.5 becomes 1500.
        if (license != null && licenseType.getType() == LicenseType.LicenseTypes.BORROWED
            && JWTUtils.isLicenseExpiring(license, (long) (licenseType.getExpirationWarningTime() * 1000))) {
            OsApiIntegration.getCallBackHandler().sendBorrowLicenseExpirationWarning();
        }
    }

    @Override
    public void startHeartbeat() {
        // A shut-down executor takes no new tasks, so after stop a new one is created; otherwise
        // the existing one is reused.
        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        // Cleared before scheduling so the first refresh is not skipped.
        paused = false;
        // Schedules nothing when there is no license yet or when the license is borrowed.
        scheduleRefresh();
    }

    void pause() {
        // Refresh tasks already queued still run but return at once without rescheduling;
        // startHeartbeat resumes the loop.
        paused = true;
    }

    void stop() {
        paused = true;
        if (executor != null) {
            // shutdownNow drops queued refreshes and interrupts one that is running.
            executor.shutdownNow();
        }
    }

    @Override
    public void sendDenialMessage(long message) {
        // The denial code is only logged; nothing in this class reacts to it further.
        logger.warn("License request denied: {}", message);
    }

    private void scheduleRefresh() {
        Jws<Claims> license = getCheckInInfo();
        if (license != null && licenseType.getType() == LicenseType.LicenseTypes.FLOATING) {
            // The delay is in seconds and at least 1, so a recommended time of 0 or below still
            // waits one second.
            long delay = Math.max(JWTUtils.getRecommendedRefreshTime(license), 1);
            executor.schedule(this::refresh, delay, TimeUnit.SECONDS);
        }
    }

    private void refresh() {
        if (paused) {
            return;
        }
        try {
            // Runs before the access token and organization id are read for the check-out.
            oAuthTokens.ensureValidToken(OsApiIntegration.getCallBackHandler(), environment);
            Optional<JwsWrapper> renewed = CheckInCheckOutIntegration.checkOut(product, version,
                oAuthTokens.getAccessToken(), oAuthTokens.getSelectedOrganizationId(), environment);
            if (renewed.isPresent() && !paused) {
                setRefreshInfo(renewed.get(), LicenseType.FLOATING);
                scheduleRefresh();
                return;
            }
        } catch (UnsupportedOperatingSystemException | RuntimeException e) {
            logger.error("Refreshing the license failed.", e);
        }
        if (!paused) {
            // The retry waits the license type's warning retry time in seconds. Each run schedules
            // at most one successor, so a chain has only one pending refresh.
            executor.schedule(this::refresh, licenseType.getWarningRetryTime(), TimeUnit.SECONDS);
        }
    }
}
