/*
 * Returns the current time in epoch milliseconds from an NTP server, falling back to the local
 * system clock. After the first failed query, a shared flag makes every later call skip the
 * network for the rest of the process.
 */
package com.renlerex.os.time;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.InetAddress;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Optional;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NTPUtils {

    private NTPUtils() {
    }

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static boolean internetTimeFailed = false;

    /**
     * Synchronized so the failure flag is read and set under one lock, and concurrent callers do
     * not send parallel queries.
     */
    private static synchronized Optional<Long> fetchInternetTime() {
        if (internetTimeFailed) {
            return Optional.empty();
        }
        NTPUDPClient timeClient = new NTPUDPClient();
        // Waits at most 10 seconds for a reply.
        timeClient.setDefaultTimeout(10000);

        try {
            InetAddress inetAddress = InetAddress.getByName("pool.ntp.org");
            TimeInfo timeInfo = timeClient.getTime(inetAddress);
            // Takes the server's transmit timestamp as Java epoch milliseconds, without adjusting
            // for round-trip delay.
            return Optional.of(timeInfo.getMessage().getTransmitTimeStamp().getTime());

        } catch (IOException e) {
            logger.warn("Fetching Internet time failed.");
            // Nothing in this class resets this flag.
            internetTimeFailed = true;
        } finally {
            timeClient.close();
        }
        return Optional.empty();
    }

    public static Long getTime() {
        // The local clock is used whenever the NTP result is empty.
        return fetchInternetTime().orElse(Instant.now().toEpochMilli());
    }

    public static OffsetDateTime getOffsetDateTime() {
        // Converts to an offset in the JVM's default time zone.
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(getTime()), ZoneId.systemDefault());
    }
}
