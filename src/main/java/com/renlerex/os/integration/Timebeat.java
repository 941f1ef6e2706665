/*
 * Keeps an encrypted record in user preferences of the latest time reported by NTPUtils, and
 * checks the local clock against it. startTimebeat schedules a task one second later on the
 * single-thread executor. The task stores the NTP time when no record exists or when the new time
 * is later, then schedules itself again five minutes later. isLocalTimeBehindLatestSaveTime
 * compares the local clock with the stored record.
 */
package com.renlerex.os.integration;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.time.NTPUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.preferences.PreferencesUtils;

import java.time.Instant;
import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

@ExtensionInterface
public class Timebeat {

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    private static final Preferences preferences = Preferences.userNodeForPackage(Timebeat.class);
    private Runnable task;

    ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void startTimebeat() {
        task = new Runnable() {
            @Override
            public void run() {
                Optional<Long> timeBehind = PreferencesUtils.fetchDecryptedLong(preferences, "timebeat-millis-since-epoch");
                if (! timeBehind.isPresent()) {
                    PreferencesUtils.storeEncryptedLong(preferences, "timebeat-millis-since-epoch", NTPUtils.getTime());
                }
                else {
                    long behind = timeBehind.get();
                    long now = NTPUtils.getTime();
                    // The record only moves forward, so it holds the largest NTP time seen so far.
                    if (now > behind) {
                        PreferencesUtils.storeEncryptedLong(preferences, "timebeat-millis-since-epoch", now);
                    }
                }

                getExecutor().schedule(task, 5, TimeUnit.MINUTES);
            }
        };

        getExecutor().schedule(task, 1, TimeUnit.SECONDS);
    }

    public static boolean isLocalTimeBehindLatestSaveTime() {
        return isLocalTimeBehind(preferences);
    }

    @VisibleForTesting
    static boolean isLocalTimeBehind(Preferences preferences) {
        long timeBehindMs = Instant.now().toEpochMilli();
        Optional<Long> maxTimeBehindMs = PreferencesUtils.fetchDecryptedLong(preferences, "timebeat-millis-since-epoch");

        if (! maxTimeBehindMs.isPresent()) {
            return true;
        }

        long timeBehinds = maxTimeBehindMs.get();

        return timeBehindMs+86400000 < timeBehinds;
    }
}
