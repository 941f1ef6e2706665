package com.renlerex.pointcloud.e57;

import java.util.function.Consumer;

/**
 * Configurable parameters for E57 point cloud import.
 *
 * <p>Use {@link #builder()} to construct instances with fluent API:
 * <pre>{@code
 * E57ImportParameters params = E57ImportParameters.builder()
 *     .decimationFraction(0.1)
 *     .chunkSizeMeters(5.0)
 *     .maxPointsPerChunk(200_000)
 *     .build();
 * }</pre>
 */
public final class E57ImportParameters {

    /** Methods for selecting points during decimation. */
    public enum DecimationMethod {
        /** Select every N-th point (deterministic). */
        EVERY_NTH,
        /** Random uniform sampling. */
        RANDOM_UNIFORM
    }

    private final int[] scanIndices;
    private final double decimationFraction;
    private final DecimationMethod decimationMethod;
    private final double chunkSizeMeters;
    private final boolean includeIntensity;
    private final int maxPointsPerChunk;
    private final Consumer<Double> progressListener;
    private final int threadCount;

    /**
     * Values are copied from the builder at build time, so later builder calls do not change this
     * instance, except through the shared scanIndices array.
     */
    private E57ImportParameters(Builder builder) {
        this.scanIndices = builder.scanIndices;
        this.decimationFraction = builder.decimationFraction;
        this.decimationMethod = builder.decimationMethod;
        this.chunkSizeMeters = builder.chunkSizeMeters;
        this.includeIntensity = builder.includeIntensity;
        this.maxPointsPerChunk = builder.maxPointsPerChunk;
        this.progressListener = builder.progressListener;
        this.threadCount = builder.threadCount;
    }

    /** Scan indices to import from a multi-scan file. Empty array means all scans. */
    public int[] scanIndices() { return scanIndices; }

    /** Fraction of points to keep: 1.0 = all, 0.1 = every 10th. */
    public double decimationFraction() { return decimationFraction; }

    /** Method for selecting points during decimation. */
    public DecimationMethod decimationMethod() { return decimationMethod; }

    /** Target chunk size in meters for spatial partitioning. */
    public double chunkSizeMeters() { return chunkSizeMeters; }

    /** Whether to read intensity values if present. */
    public boolean includeIntensity() { return includeIntensity; }

    /** Maximum points per chunk before splitting. */
    public int maxPointsPerChunk() { return maxPointsPerChunk; }

    /** Progress callback receiving values in [0.0, 1.0]. May be null. */
    public Consumer<Double> progressListener() { return progressListener; }

    /** Number of threads for scan processing. Default is the number of available processors. */
    public int threadCount() { return threadCount; }

    /** Create a new {@link Builder} with default values. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builder for {@link E57ImportParameters}. */
    public static final class Builder {
        private int[] scanIndices;
        /**
         * Exactly 1.0 makes the importer skip decimation entirely, because it only decimates when
         * the fraction is below 1.0.
         */
        private double decimationFraction = 1.0;
        private DecimationMethod decimationMethod = DecimationMethod.EVERY_NTH;
        private double chunkSizeMeters = 5.0;
        private boolean includeIntensity = false;
        private int maxPointsPerChunk = 200_000;
        private Consumer<Double> progressListener;
        /**
         * Read once for each new Builder, not once for the class.
         */
        private int threadCount = Runtime.getRuntime().availableProcessors();

        private Builder() {}

        /** Set which scan indices to import from a multi-scan file. Default is all scans. */
        public Builder scanIndices(int... indices) {
            // The array is stored as passed, with no copy. Calling with no arguments gives an
            // empty array, which the importer treats as all scans, the same as the null default.
            this.scanIndices = indices;
            return this;
        }

        /**
         * Set the decimation fraction in (0.0, 1.0]. Default is 1.0 (no decimation).
         *
         * @throws IllegalArgumentException if fraction is not in (0.0, 1.0]
         */
        public Builder decimationFraction(double fraction) {
            // The range check rejects 0, negatives and values above 1. With EVERY_NTH the step is
            // round(1 / fraction): 0.1 gives 10, while 0.3 gives 3 and keeps about a third.
            if (fraction <= 0.0 || fraction > 1.0) {
                throw new IllegalArgumentException(
                        "decimationFraction must be in (0.0, 1.0], got: " + fraction);
            }
            this.decimationFraction = fraction;
            return this;
        }

        /** Set the decimation method. Default is {@link DecimationMethod#EVERY_NTH}. */
        public Builder decimationMethod(DecimationMethod method) {
            // No null check. A null method is treated like EVERY_NTH, because the importer only
            // creates a random source for RANDOM_UNIFORM.
            this.decimationMethod = method;
            return this;
        }

        /**
         * Set the grid chunk size in meters. Default is 5.0.
         *
         * @throws IllegalArgumentException if size is not positive
         */
        public Builder chunkSizeMeters(double meters) {
            if (meters <= 0) {
                throw new IllegalArgumentException(
                        "chunkSizeMeters must be positive, got: " + meters);
            }
            this.chunkSizeMeters = meters;
            return this;
        }

        /** Whether to read intensity/reflectance values. Default is false. */
        public Builder includeIntensity(boolean include) {
            this.includeIntensity = include;
            return this;
        }

        /**
         * Set max points per chunk before splitting. Default is 200,000.
         *
         * @throws IllegalArgumentException if max is not positive
         */
        public Builder maxPointsPerChunk(int maxPoints) {
            if (maxPoints <= 0) {
                throw new IllegalArgumentException(
                        "maxPointsPerChunk must be positive, got: " + maxPoints);
            }
            this.maxPointsPerChunk = maxPoints;
            return this;
        }

        /** Set a progress callback receiving values in [0.0, 1.0]. */
        public Builder progressListener(Consumer<Double> listener) {
            // Null is allowed. The importer checks for null before every call.
            this.progressListener = listener;
            return this;
        }

        /**
         * Set the number of threads for parallel scan processing.
         * Default is the number of available processors. Use 1 for sequential processing.
         *
         * @throws IllegalArgumentException if count is less than 1
         */
        public Builder threadCount(int count) {
            // Only the lower bound is checked. The importer also caps the thread count at the
            // number of selected scans.
            if (count < 1) {
                throw new IllegalArgumentException(
                        "threadCount must be >= 1, got: " + count);
            }
            this.threadCount = count;
            return this;
        }

        /** Build the configured parameters. */
        public E57ImportParameters build() {
            // Each call returns a new instance, so one builder can produce several parameter sets.
            return new E57ImportParameters(this);
        }
    }
}
