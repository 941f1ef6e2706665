package com.renlerex.saf.plugins.pointcloudplugin;

import java.awt.Color;

/**
 * Technical options for point cloud processing.
 * Can be overridden via JVM system properties.
 */
public final class PointCloudOptions
{
    /**
     * Read once at class load, e.g. -Dpointcloud-chunk-size-meters=2.5. A non-numeric value throws
     * during class initialization.
     */
    public static final double CHUNK_SIZE_METERS = Double.parseDouble(
            System.getProperty("pointcloud-chunk-size-meters", "5.0"));
    /**
     * A non-integer value falls back to 200,000.
     */
    public static final int MAX_POINTS_PER_CHUNK = Integer.getInteger(
            "pointcloud-max-points-per-chunk", 200_000);

    /** Default point color (dark gray). */
    public static final Color DEFAULT_COLOR = Color.decode(
            System.getProperty("pointcloud-default-color", "#404040"));

    private PointCloudOptions()
    {
    }
}
