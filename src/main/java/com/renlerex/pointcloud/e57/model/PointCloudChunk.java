/*
 * Record for the points of one scan in one grid cell, with positions and bounds kept relative to
 * the cell center.
 */
package com.renlerex.pointcloud.e57.model;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The points of one scan that fall in one cell of the chunk grid. Positions (x, y, z for each
 * point) and bounds are relative to the chunk center; colors are RGBA bytes for each point.
 * Colors and intensities are null when the scan has none.
 */
public record PointCloudChunk(int scanIndex, int chunkKeyX, int chunkKeyY, int chunkKeyZ,
                              double centerX, double centerY, double centerZ, int pointCount,
                              FloatBuffer positions, ByteBuffer colors, FloatBuffer intensities,
                              float[] boundsMin, float[] boundsMax) {

    /** @return minX, minY, minZ, maxX, maxY, maxZ in world coordinates */
    public double[] worldBounds() {
        // Adds the center back to the stored offsets, e.g. center x 7.0 with a minimum offset of
        // -0.75 gives 6.25; the result order is minima first, then maxima.
        return new double[] {centerX + boundsMin[0], centerY + boundsMin[1], centerZ + boundsMin[2],
            centerX + boundsMax[0], centerY + boundsMax[1], centerZ + boundsMax[2]};
    }
}
