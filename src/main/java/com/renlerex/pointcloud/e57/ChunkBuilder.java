/*
 * Sorts points by scan and by cubic grid cell, storing each point as float offsets from its cell
 * center, with optional RGBA colors and intensities. add routes a point to the open accumulator
 * for its scan and cell. Once that accumulator holds maxPointsPerChunk points, it becomes a chunk
 * and is removed, so the next point of that cell starts a fresh one. build also turns the
 * remaining open accumulators into chunks and sorts everything, but it clears nothing, so points
 * can still be added afterwards. Both methods lock the builder, which guards the shared map and
 * list.
 */
package com.renlerex.pointcloud.e57;

import com.renlerex.pointcloud.e57.model.PointCloudChunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts points into a grid of cubic cells, one set of chunks for each scan. A cell whose chunk
 * reaches the point limit starts another chunk for the same cell. Points may be added from
 * several threads.
 */
final class ChunkBuilder {

    private final double chunkSize;
    private final int maxPointsPerChunk;
    /**
     * Accumulators still filling, keyed by scan index and the three cell indices; List.of keys
     * compare by value, so equal indices find the same accumulator.
     */
    private final Map<List<Integer>, Accumulator> open = new HashMap<>();
    /**
     * Chunks that reached the point limit, in the order they filled.
     */
    private final List<PointCloudChunk> full = new ArrayList<>();

    ChunkBuilder(double chunkSizeMeters, int maxPointsPerChunk) {
        this.chunkSize = chunkSizeMeters;
        this.maxPointsPerChunk = maxPointsPerChunk;
    }

    synchronized void add(int scanIndex, boolean hasColor, boolean hasIntensity,
                          double x, double y, double z, float r, float g, float b, float intensity) {
        // floor rather than a cast keeps negative coordinates in the cell below zero: with
        // chunkSize 2, x = -0.5 gives key -1, not 0.
        int keyX = (int) Math.floor(x / chunkSize);
        int keyY = (int) Math.floor(y / chunkSize);
        int keyZ = (int) Math.floor(z / chunkSize);
        List<Integer> key = List.of(scanIndex, keyX, keyY, keyZ);
        Accumulator chunk = open.computeIfAbsent(key,
            k -> new Accumulator(scanIndex, keyX, keyY, keyZ, hasColor, hasIntensity));
        chunk.add(x, y, z, r, g, b, intensity);
        // Equality suffices because count grows by exactly one per call; the removed key gets a
        // new accumulator with its next point.
        if (chunk.count == maxPointsPerChunk) {
            full.add(chunk.toChunk());
            open.remove(key);
        }
    }

    /** @return all chunks, ordered by scan and cell */
    synchronized List<PointCloudChunk> build() {
        List<PointCloudChunk> chunks = new ArrayList<>(full);
        open.values().forEach(chunk -> chunks.add(chunk.toChunk()));
        // List.sort is stable, so within one cell the full chunks keep their filling order and the
        // open one comes last.
        chunks.sort(Comparator.comparingInt(PointCloudChunk::scanIndex)
            .thenComparingInt(PointCloudChunk::chunkKeyX)
            .thenComparingInt(PointCloudChunk::chunkKeyY)
            .thenComparingInt(PointCloudChunk::chunkKeyZ));
        return chunks;
    }

    private final class Accumulator {
        private final int scanIndex;
        private final int keyX;
        private final int keyY;
        private final int keyZ;
        private final double centerX;
        private final double centerY;
        private final double centerZ;
        /**
         * Room for 64 points to start; all arrays double together in add.
         */
        private float[] positions = new float[3 * 64];
        private byte[] colors;
        private float[] intensities;
        private int count;

        Accumulator(int scanIndex, int keyX, int keyY, int keyZ, boolean hasColor, boolean hasIntensity) {
            this.scanIndex = scanIndex;
            this.keyX = keyX;
            this.keyY = keyY;
            this.keyZ = keyZ;
            // Cell center, e.g. key 3 with chunkSize 2 gives 7.0; positions are stored relative to
            // it so the float offsets stay small.
            centerX = (keyX + 0.5) * chunkSize;
            centerY = (keyY + 0.5) * chunkSize;
            centerZ = (keyZ + 0.5) * chunkSize;
            colors = hasColor ? new byte[4 * 64] : null;
            intensities = hasIntensity ? new float[64] : null;
        }

        void add(double x, double y, double z, float r, float g, float b, float intensity) {
            // Grows when the position array is full; colors and intensities are resized at the
            // same moment because they are indexed by the same count.
            if (3 * count == positions.length) {
                positions = Arrays.copyOf(positions, 2 * positions.length);
                colors = colors == null ? null : Arrays.copyOf(colors, 2 * colors.length);
                intensities = intensities == null ? null : Arrays.copyOf(intensities, 2 * intensities.length);
            }
            positions[3 * count] = (float) (x - centerX);
            positions[3 * count + 1] = (float) (y - centerY);
            positions[3 * count + 2] = (float) (z - centerZ);
            if (colors != null) {
                // A channel of 1.0 becomes 255, stored in a signed byte as -1, which reads back as
                // 255 when taken unsigned; 0.5 rounds to 128.
                colors[4 * count] = (byte) Math.round(r * 255);
                colors[4 * count + 1] = (byte) Math.round(g * 255);
                colors[4 * count + 2] = (byte) Math.round(b * 255);
                colors[4 * count + 3] = (byte) 255;
            }
            if (intensities != null) {
                intensities[count] = intensity;
            }
            count++;
        }

        PointCloudChunk toChunk() {
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            // Index i % 3 picks the axis, because positions hold x, y and z in turn.
            for (int i = 0; i < 3 * count; i++) {
                min[i % 3] = Math.min(min[i % 3], positions[i]);
                max[i % 3] = Math.max(max[i % 3], positions[i]);
            }
            // Direct buffers in native order, as the renderer hands them to the graphics card.
            FloatBuffer positionBuffer = ByteBuffer.allocateDirect(12 * count)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(positions, 0, 3 * count).flip();
            // Positions take 12 bytes per point (three floats) and intensities 4; colors need no
            // byte order because each entry is one byte. flip sets each buffer's limit to the
            // written data and its position back to 0.
            ByteBuffer colorBuffer = colors == null ? null
                : ByteBuffer.allocateDirect(4 * count).put(colors, 0, 4 * count).flip();
            FloatBuffer intensityBuffer = intensities == null ? null
                : ByteBuffer.allocateDirect(4 * count).order(ByteOrder.nativeOrder()).asFloatBuffer()
                    .put(intensities, 0, count).flip();
            return new PointCloudChunk(scanIndex, keyX, keyY, keyZ, centerX, centerY, centerZ, count,
                positionBuffer, colorBuffer, intensityBuffer, min, max);
        }
    }
}
