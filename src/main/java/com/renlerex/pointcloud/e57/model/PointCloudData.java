/*
 * Bundles the metadata, chunks, kept point count and world bounds of one import; the color and
 * intensity flags are derived from the chunks.
 */
package com.renlerex.pointcloud.e57.model;

import java.util.List;

/**
 * An imported point cloud: the file's metadata, the chunks of all imported points, how many
 * points were kept and the world bounds of them all.
 */
public record PointCloudData(E57Metadata metadata, List<PointCloudChunk> chunks,
                             long totalImportedPoints, double[] worldBoundsMin,
                             double[] worldBoundsMax) {

    /**
     * True if any chunk carries colors; an empty chunk list gives false.
     */
    public boolean hasColors() {
        return chunks.stream().anyMatch(chunk -> chunk.colors() != null);
    }

    public boolean hasIntensities() {
        return chunks.stream().anyMatch(chunk -> chunk.intensities() != null);
    }
}
