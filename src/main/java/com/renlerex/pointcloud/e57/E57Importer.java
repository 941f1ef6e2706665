package com.renlerex.pointcloud.e57;

import com.renlerex.pointcloud.e57.io.CompressedVectorReader;
import com.renlerex.pointcloud.e57.io.E57FileHeader;
import com.renlerex.pointcloud.e57.io.E57XmlParser;
import com.renlerex.pointcloud.e57.io.PagedReader;
import com.renlerex.pointcloud.e57.model.E57Metadata;
import com.renlerex.pointcloud.e57.model.E57Transform;
import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.pointcloud.e57.model.PointCloudData;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads E57 format files and produces spatially partitioned point cloud data.
 *
 * <p>Provides two main capabilities:
 * <ul>
 *   <li>{@link #readMetadata} — lightweight metadata extraction without decoding point data</li>
 *   <li>{@link #importFile} — full point cloud import with spatial chunking and optional
 *       decimation</li>
 * </ul>
 *
 * <p>This class is stateless.
 */
public final class E57Importer {

    private static final Logger logger = LoggerFactory.getLogger(E57Importer.class);

    private E57Importer() {
    }

    // -----------------------------------------------------------------------
    // readMetadata
    // -----------------------------------------------------------------------

    /**
     * Reads only the metadata from an E57 file (file header + XML), without decoding point data.
     *
     * @param filePath path to the E57 file
     * @return parsed metadata
     * @throws E57FormatException if the file is not a valid E57 or XML parsing fails
     * @throws IOException if the file cannot be read
     */
    public static E57Metadata readMetadata(Path filePath)
            throws E57FormatException, IOException {
        try (RandomAccessFile raf = new RandomAccessFile(filePath.toFile(), "r")) {
            return parseMetadata(raf);
        }
    }

    /**
     * Reads only the metadata from an E57 input stream (buffers to temp file internally
     * because E57 requires random-access page reading).
     *
     * @param inputStream stream containing E57 file data
     * @return parsed metadata
     * @throws E57FormatException if the file is not a valid E57 or XML parsing fails
     * @throws IOException if reading fails
     */
    public static E57Metadata readMetadata(InputStream inputStream)
            throws E57FormatException, IOException {
        // REPLACE_EXISTING is required because createTempFile already creates the file; without it
        // the copy fails. The finally block removes the file even when parsing throws.
        Path tempFile = Files.createTempFile("e57-meta-", ".e57");
        try {
            Files.copy(inputStream, tempFile, StandardCopyOption.REPLACE_EXISTING);
            return readMetadata(tempFile);
        } finally {
            Files.deleteIfExists(tempFile);
        }
    }

    private static E57Metadata parseMetadata(RandomAccessFile raf)
            throws E57FormatException, IOException {
        E57FileHeader header = E57FileHeader.read(raf);
        PagedReader pagedReader = new PagedReader(raf, header.pageSize());
        // The header gives a physical offset, but the reader expects a logical one, so it is
        // converted first.
        byte[] xmlBytes = pagedReader.readAtLogicalOffset(
                pagedReader.physicalToLogical(header.xmlPhysicalOffset()),
                (int) header.xmlLogicalLength());
        E57XmlParser.ParseResult parseResult = E57XmlParser.parse(xmlBytes);
        return parseResult.metadata();
    }

    // -----------------------------------------------------------------------
    // importFile
    // -----------------------------------------------------------------------

    /**
     * Imports a full E57 file from an input stream with spatial chunking and optional decimation.
     *
     * @param inputStream  stream containing E57 file data
     * @param parameters   import parameters (scan selection, decimation, chunk size, etc.)
     * @return imported point cloud data with spatial chunks
     * @throws E57FormatException if the file is not a valid E57
     * @throws IOException if reading fails
     */
    public static PointCloudData importFile(InputStream inputStream,
                                            E57ImportParameters parameters)
            throws E57FormatException, IOException {
        // Buffered to disk because importing needs random-access page reads. The file is deleted
        // even on failure.
        Path tempFile = Files.createTempFile("e57-import-", ".e57");
        try {
            Files.copy(inputStream, tempFile, StandardCopyOption.REPLACE_EXISTING);
            return importFile(tempFile, parameters);
        } finally {
            Files.deleteIfExists(tempFile);
        }
    }

    /**
     * Imports an E57 file from a file path with spatial chunking and optional decimation.
     *
     * <p>When {@code parameters} has a {@link E57ImportParameters#progressListener progressListener},
     * it is called with values in [0.0, 1.0]. If multiple scans are being processed,
     * progress is cumulative across all scans.
     *
     * @param filePath    path to the E57 file
     * @param parameters  import parameters (scan selection, decimation, chunk size, etc.)
     * @return imported point cloud data with spatial chunks
     * @throws IOException if reading or parsing fails
     */
    @SneakyThrows
    public static PointCloudData importFile(Path filePath, E57ImportParameters parameters) {

        logger.info("Starting E57 import: {}", filePath);

        // 1. Parse metadata
        E57FileHeader header;
        E57Metadata metadata;
        List<E57XmlParser.ScanDescriptor> scanDescriptors;

        // Closed after the metadata is read. Each scan then opens its own handle, so parallel
        // scans never share one file position.
        try (RandomAccessFile raf = new RandomAccessFile(filePath.toFile(), "r")) {
            header = E57FileHeader.read(raf);
            PagedReader pagedReader = new PagedReader(raf, header.pageSize());
            byte[] xmlBytes = pagedReader.readAtLogicalOffset(
                    pagedReader.physicalToLogical(header.xmlPhysicalOffset()),
                    (int) header.xmlLogicalLength());
            E57XmlParser.ParseResult parseResult = E57XmlParser.parse(xmlBytes);
            metadata = parseResult.metadata();
            scanDescriptors = parseResult.scanDescriptors();
        }

        // 2. Determine which scans to import
        List<E57XmlParser.ScanDescriptor> scansToImport = selectScans(
                scanDescriptors, parameters.scanIndices());
        logger.info("Selected {} scan(s) out of {} total", scansToImport.size(), scanDescriptors.size());

        // 3. Compute total point count for progress reporting
        long totalPoints = scansToImport.stream()
                .mapToLong(E57XmlParser.ScanDescriptor::recordCount)
                .sum();

        // 4. Process each scan (potentially in parallel)
        ChunkBuilder chunkBuilder = new ChunkBuilder(
                parameters.chunkSizeMeters(), parameters.maxPointsPerChunk());
        // Atomic because these counters are updated from every worker thread.
        AtomicLong processedPoints = new AtomicLong(0L);
        AtomicLong totalImportedPoints = new AtomicLong(0L);
        Consumer<Double> progressListener = parameters.progressListener();
        // Example: 8 threads and 3 scans give 3 workers. With no scans selected the result is 1,
        // so the sequential loop runs zero times and no pool is created.
        int effectiveThreads = Math.max(1, Math.min(parameters.threadCount(), scansToImport.size()));

        if (effectiveThreads == 1) {
            for (E57XmlParser.ScanDescriptor scan : scansToImport) {
                processScan(filePath, header, scan, metadata, parameters,
                        chunkBuilder, processedPoints, totalImportedPoints, totalPoints,
                        progressListener);
            }
        } else {
            ExecutorService executor = Executors.newFixedThreadPool(effectiveThreads);
            try {
                List<Future<?>> futures = new ArrayList<>();
                for (E57XmlParser.ScanDescriptor scan : scansToImport) {
                    futures.add(executor.submit(() -> {
                        try {
                            processScan(filePath, header, scan, metadata, parameters,
                                    chunkBuilder, processedPoints, totalImportedPoints,
                                    totalPoints, progressListener);
                        } catch (Exception e) {
                            logger.error("Error processing scan {}", scan.scanIndex(), e);
                            // A Runnable cannot throw checked exceptions, and processScan may
                            // throw them undeclared, so they are wrapped here.
                            throw new RuntimeException(e);
                        }
                    }));
                }
                // Futures are awaited in submission order. The first failure ends the wait, and
                // shutdown lets tasks that are still running finish without waiting for them.
                for (Future<?> f : futures) {
                    try {
                        f.get();
                    } catch (Exception e) {
                        // This is thrown through @SneakyThrows even though the method declares no
                        // exceptions. An interrupt while waiting is also reported here.
                        throw new IOException("Scan processing failed", e);
                    }
                }
            } finally {
                executor.shutdown();
            }
        }

        // 5. Build chunks
        List<PointCloudChunk> chunks = chunkBuilder.build();

        // 6. Compute world bounds
        double[] worldMin;
        double[] worldMax;
        // With no points imported, both bounds are at the origin.
        if (chunks.isEmpty()) {
            worldMin = new double[]{0.0, 0.0, 0.0};
            worldMax = new double[]{0.0, 0.0, 0.0};
        } else {
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            // The negative of MAX_VALUE is used because Double.MIN_VALUE is the smallest positive
            // value, not the most negative.
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            for (PointCloudChunk chunk : chunks) {
                // Layout: minX, minY, minZ, maxX, maxY, maxZ.
                double[] b = chunk.worldBounds();
                minX = Math.min(minX, b[0]);
                minY = Math.min(minY, b[1]);
                minZ = Math.min(minZ, b[2]);
                maxX = Math.max(maxX, b[3]);
                maxY = Math.max(maxY, b[4]);
                maxZ = Math.max(maxZ, b[5]);
            }
            worldMin = new double[]{minX, minY, minZ};
            worldMax = new double[]{maxX, maxY, maxZ};
        }

        // 7. Final progress callback
        if (progressListener != null) {
            // Always sent, because intermediate reports only fire every 1024 records and are
            // skipped when the expected total is 0.
            progressListener.accept(1.0);
        }

        // Counts points kept after decimation, so it can be lower than totalPoints.
        long actualPointCount = totalImportedPoints.get();

        logger.info("E57 import complete: {} points in {} chunks", actualPointCount, chunks.size());

        return new PointCloudData(metadata, chunks, actualPointCount, worldMin, worldMax);
    }

    /**
     * Processes a single scan: reads compressed vector data, applies transform and decimation,
     * and feeds points into the shared {@link ChunkBuilder}.
     */
    @SneakyThrows
    private static void processScan(
            Path filePath, E57FileHeader header, E57XmlParser.ScanDescriptor scan,
            E57Metadata metadata, E57ImportParameters parameters,
            ChunkBuilder chunkBuilder, AtomicLong processedPoints,
            AtomicLong totalImportedPoints, long totalPoints,
            Consumer<Double> progressListener) {

        // Looks up metadata by the descriptor's scan index, which must match the scan's position
        // in the metadata list.
        E57Metadata.ScanMetadata scanMeta = metadata.scans().get(scan.scanIndex());
        E57Transform transform = scanMeta.transform().orElse(E57Transform.IDENTITY);

        boolean hasColor = scanMeta.hasColor();
        // Intensity is kept only when the scan has it and the caller asked for it.
        boolean hasIntensity = scanMeta.hasIntensity() && parameters.includeIntensity();

        double fraction = parameters.decimationFraction();
        boolean isDecimating = fraction < 1.0;

        // A one-element array so the lambda can increment it. It is local to this scan and is not
        // shared across threads.
        long [] localIndex = {0};
        // The seed depends only on the scan index, so random selection repeats across runs
        // whatever the thread timing. Example: scan 2 gives seed 79.
        Random random = parameters.decimationMethod() == E57ImportParameters.DecimationMethod.RANDOM_UNIFORM
                ? new Random(scan.scanIndex() * 31L + 17L) : null;

        final int nthStep;
        if (isDecimating) {
            // Example: 0.1 gives 10 and 0.4 gives round(2.5) = 3. Fractions above about 0.67 round
            // to 1, which keeps every point.
            nthStep = Math.max(1, (int) Math.round(1.0 / fraction));
        } else {
            nthStep = 1;
        }

        logger.info("Processing scan {} ({} records)", scan.scanIndex(), scan.recordCount());

        final int scanIdx = scan.scanIndex();
        try (RandomAccessFile raf = new RandomAccessFile(filePath.toFile(), "r")) {
            PagedReader pagedReader = new PagedReader(raf, header.pageSize());
            CompressedVectorReader.readScan(pagedReader, scan,
                    (x, y, z, red, green, blue, hasColorVal, intensity, hasIntensityVal) -> {
                        // Counts every decoded record, including ones dropped by decimation.
                        long idx = localIndex[0]++;

                        // Shared across scans, so progress is cumulative for the whole import.
                        long count = processedPoints.incrementAndGet();
                        if (progressListener != null && totalPoints > 0) {
                            // Reports once per 1024 records. The min keeps the value at or below
                            // 1.0 if the declared record counts are exceeded.
                            if ((count & 1023L) == 0) {
                                progressListener.accept(Math.min(1.0, (double) count / totalPoints));
                            }
                        }

                        // Decimation — skip points as configured
                        if (isDecimating) {
                            if (random != null) {
                                // Random uniform: keep with probability = fraction
                                if (idx > 0 && random.nextDouble() >= fraction) {
                                    return;
                                }
                            } else {
                                // Every-Nth: keep every nthStep-th point
                                if (idx % nthStep != 0) {
                                    return;
                                }
                            }
                        }

                        // Apply E57 transform (local → world)
                        double[] world = transform.transformPoint(x, y, z);

                        // Colour is zero unless both the record and the scan carry it.
                        float r = (hasColorVal && hasColor) ? red : 0f;
                        float g = (hasColorVal && hasColor) ? green : 0f;
                        float b = (hasColorVal && hasColor) ? blue : 0f;
                        float intens = (hasIntensityVal && hasIntensity) ? intensity : 0f;

                        chunkBuilder.add(scanIdx, hasColor, hasIntensity,
                                world[0], world[1], world[2],
                                r, g, b, intens);

                        totalImportedPoints.incrementAndGet();
                    });
        }

        // This is the decoded record count, not the number of points kept.
        logger.info("Scan {} done: {} records decoded", scan.scanIndex(), localIndex[0]);
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private static List<E57XmlParser.ScanDescriptor> selectScans(
            List<E57XmlParser.ScanDescriptor> allScans, int[] requestedIndices) {

        if (requestedIndices == null || requestedIndices.length == 0) {
            return allScans;
        }

        java.util.List<E57XmlParser.ScanDescriptor> selected = new java.util.ArrayList<>();
        for (int idx : requestedIndices) {
            // Out-of-range indices are dropped without error. Duplicates are kept, so a scan
            // listed twice is imported twice. The output follows the requested order.
            if (idx >= 0 && idx < allScans.size()) {
                selected.add(allScans.get(idx));
            }
        }
        return selected;
    }
}
