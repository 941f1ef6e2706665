package com.renlerex.saf.plugins.remoteintegrationsplugin;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracking utility class.
 */
public final class RemoteTracking
{

    private RemoteTracking()
    {
    }

    /**
     * Get tracking data about opening a certain file: the file size in megabytes, the file type and the time spent
     * in seconds.
     *
     * @param byteSize size of the downloaded file in bytes
     * @param extension file type of the file
     * @param milliseconds time spent in milliseconds
     * @return Tracking data keyed by property name
     */
    public static Map<String, String> getTrackingData(long byteSize, String extension, long milliseconds)
    {
        // A LinkedHashMap keeps the keys in insertion order.
        Map<String, String> trackingData = new LinkedHashMap<>();
        // Converts bytes to MiB with at most two decimals, using the default locale's separator.
        // For example, 1,572,864 bytes gives "1.5".
        trackingData.put("File_size_MB", new DecimalFormat("#.##").format(byteSize / (1024. * 1024.)));
        trackingData.put("File_Type", extension);
        // Integer division truncates, so 1999 ms gives "1".
        trackingData.put("Time_s", Long.toString(milliseconds / 1000));
        return trackingData;
    }
}
