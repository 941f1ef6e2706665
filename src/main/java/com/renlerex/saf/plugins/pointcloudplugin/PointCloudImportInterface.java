/*
 * Runs a whole E57 point cloud import inside its constructor. It reads the resource through
 * E57Importer, scales all coordinates from meters to millimeters, records file-level metadata on
 * the model, and creates one SEntity per scan that carries that scan's chunks. Each scan entity
 * gets a property set with its metadata, the chunks serialized by PointCloudChunkSerializer, and
 * the same chunks held in memory. Order matters: conversion happens before any property is
 * written, so recorded bounds and serialized positions are already in millimeters. Stale point
 * cloud entities are removed only after every scan entity of this import exists.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.pointcloud.e57.E57FormatException;
import com.renlerex.pointcloud.e57.E57ImportParameters;
import com.renlerex.pointcloud.e57.E57Importer;
import com.renlerex.pointcloud.e57.model.E57Metadata;
import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.pointcloud.e57.model.PointCloudData;
import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CAD import interface for E57 point cloud files.
 * Converts E57 point data into Renlerex SEntity components.
 */
@ExtensionInterface
public final class PointCloudImportInterface extends ImportInterface
{
    private static final Logger logger = LoggerFactory.getLogger(PointCloudImportInterface.class);

    public PointCloudImportInterface(ProjectImportProxy projectProxy,
                                      GeometryCacheProxy geometryProxy,
                                      ApiModelProxy apiProxy,
                                      SModel model,
                                      Resource resource,
                                      E57ImportParameters params,
                                      int pointSize)
    {
        super(projectProxy, geometryProxy, apiProxy);
        setRole("PointCloud");

        prepareModelForImport(IfcModelInfo.create(resource, model));

        // Collects the entities created in this run; removeStaleEntities later deletes every point
        // cloud entity that is not in this set.
        Set<SEntity> importedEntities = new HashSet<>();

        // try-with-resources closes the stream whether the import succeeds or throws. Exceptions
        // other than E57FormatException and IOException are not caught here and leave the
        // constructor.
        try (InputStream in = resource.getInputStream())
        {
            PointCloudData data = E57Importer.importFile(in, params);

            // Convert meters to millimeters for Renlerex canvas units
            data = convertToMillimeters(data);

            // Receives the data after conversion, so the world bounds it records are in
            // millimeters. The import percent comes from the parameters, not from the number of
            // points actually read.
            applyModelProperties(data, params.decimationFraction());

            for (E57Metadata.ScanMetadata scan : data.metadata().scans())
            {
                // A new random GUID is drawn for every scan on every import.
                final String guid = UUID.randomUUID().toString();
                SEntity entity = getComponentInstance(SEntity.class, null, guid);
                // Each scan receives only the chunks whose scanIndex equals its own: with scans 0
                // and 1, the second entity gets just the scanIndex 1 chunks. Chunks that match no
                // scan end up on no entity. The chunk list is filtered once per scan.
                applyScanProperties(entity, scan,
                        data.chunks().stream()
                                .filter(c -> c.scanIndex() == scan.scanIndex())
                                .toList(),
                        pointSize);
                importedEntities.add(entity);
            }
        }
        catch (E57FormatException | IOException e)
        {
            // The error is logged and the constructor returns, so existing entities are kept.
            logger.error("Error importing E57 point cloud: {}", resource.getName(), e);
            return;
        }

        // Runs only after a successful import. With an empty set, every point-cloud entity in the
        // model is deleted.
        removeStaleEntities(importedEntities);
    }

    /**
     * Membership in the HashSet, and so SEntity equality, decides which entities came from this
     * run. Only entities that PointCloudUtils recognises as point cloud entities are candidates,
     * so other entities in the model are left untouched.
     */
    private void removeStaleEntities(Set<SEntity> importedEntities)
    {
        // Collect stale entities first, then delete them after iteration.
        List<SEntity> toRemove = new java.util.ArrayList<>();
        for (var entities = getModel().getEntities(SEntity.class); entities.hasMoreElements(); )
        {
            SEntity entity = entities.nextElement();
            if (PointCloudUtils.isPointCloudEntity(entity) && !importedEntities.contains(entity))
            {
                toRemove.add(entity);
            }
        }
        for (SEntity entity : toRemove)
        {
            getModel().deleteImportedEntity(entity, false);
        }
    }

    /**
     * Builds a single "Point Cloud" property set on the model. Optional metadata (library version,
     * coordinate metadata) is written only when present, and the six world-bound values only when
     * the minimum array is non-null.
     */
    private void applyModelProperties(PointCloudData data, double decimationFraction)
    {
        final SModel model = getModel();
        E57Metadata metadata = data.metadata();

        PropertySet ps = new PropertySet(model);
        ps.setName("Point Cloud");

        ps.setValue("GUID", StringProperty.class, metadata.guid(), true);
        ps.setValue("Format Name", StringProperty.class, metadata.formatName(), true);
        metadata.libraryVersion().ifPresent(
                v -> ps.setValue("Library Version", StringProperty.class, v, true));

        ps.setValue("Scan Count", IntegerProperty.class, metadata.scans().size(), true);
        // Stored as a string property, unlike Scan Count, which is an integer property.
        ps.setValue("Total Points", StringProperty.class,
                String.valueOf(metadata.originalPointCount()), true);

        metadata.coordinateMetadata().ifPresent(
                cm -> ps.setValue("Coordinate Metadata", StringProperty.class, cm, true));

        // Import decimation percent (e.g. "10.0" means 10%)
        ps.setValue("Import Percent", DoubleProperty.class, decimationFraction * 100.0, true);

        if (data.worldBoundsMin() != null)
        {
            ps.setValue("World Bounds Min X", StringProperty.class, String.valueOf(data.worldBoundsMin()[0]), true);
            ps.setValue("World Bounds Min Y", StringProperty.class, String.valueOf(data.worldBoundsMin()[1]), true);
            ps.setValue("World Bounds Min Z", StringProperty.class, String.valueOf(data.worldBoundsMin()[2]), true);
            ps.setValue("World Bounds Max X", StringProperty.class, String.valueOf(data.worldBoundsMax()[0]), true);
            ps.setValue("World Bounds Max Y", StringProperty.class, String.valueOf(data.worldBoundsMax()[1]), true);
            ps.setValue("World Bounds Max Z", StringProperty.class, String.valueOf(data.worldBoundsMax()[2]), true);
        }

        // These flags describe the data set as a whole; each scan entity records its own Has Color
        // and Has Intensity separately.
        ps.setValue("Has Colors", BooleanProperty.class, data.hasColors(), true);
        ps.setValue("Has Intensities", BooleanProperty.class, data.hasIntensities(), true);

        model.addExtensionProperty("Point Cloud", ps);
        model.setApplicationName("E57 Point Cloud");
    }

    /**
     * Labels the entity with the scan name, or with "Scan " plus the index when there is no name
     * (scan 2 becomes "Scan 2"), then attaches a "Point Cloud" property set built from the scan
     * metadata and its chunks.
     */
    private void applyScanProperties(SEntity entity,
                                      E57Metadata.ScanMetadata scan,
                                      List<PointCloudChunk> chunks,
                                      int pointSize)
    {
        String label = scan.name().orElse("Scan " + scan.scanIndex());
        entity.getLabelProperty().setValue(label);

        final PropertySet ps = new PropertySet(entity);
        ps.setName("Point Cloud");

        ps.setValue("Scan Index", IntegerProperty.class, scan.scanIndex(), true);
        // The point size from the dialog is stored on every scan entity, so all scans of one
        // import share it.
        ps.setValue("Point Size", IntegerProperty.class, pointSize, true);
        scan.guid().ifPresent(v -> ps.setValue("GUID", StringProperty.class, v, true));
        scan.name().ifPresent(v -> ps.setValue("Name", StringProperty.class, v, true));
        scan.description().ifPresent(v -> ps.setValue("Description", StringProperty.class, v, true));
        scan.sensorVendor().ifPresent(v -> ps.setValue("Sensor Vendor", StringProperty.class, v, true));
        scan.sensorModel().ifPresent(v -> ps.setValue("Sensor Model", StringProperty.class, v, true));

        ps.setValue("Record Count", StringProperty.class, String.valueOf(scan.recordCount()), true);
        ps.setValue("Has Cartesian", BooleanProperty.class, scan.hasCartesian(), true);
        ps.setValue("Has Color", BooleanProperty.class, scan.hasColor(), true);
        ps.setValue("Has Intensity", BooleanProperty.class, scan.hasIntensity(), true);

        // Default visibility: visible
        ps.setValue("Visible", BooleanProperty.class, true, true);

        // Serialize chunk data using compact binary format
        try
        {
            // The chunks are already in millimeters here; the bytes use the serializer's current
            // format, which carries per-chunk color and intensity flags.
            byte[] serialized = PointCloudChunkSerializer.serialize(chunks);
            ps.setValue("Chunk Data", ObjectProperty.class, serialized, true);
        }
        catch (IOException e)
        {
            // On failure, only the log entry marks the problem: Chunk Data is left unset while
            // Chunk Count and the in-memory chunks are still written.
            logger.error("Error serializing point cloud chunk data for scan {}",
                    scan.scanIndex(), e);
        }
        ps.setValue("Chunk Count", IntegerProperty.class, chunks.size(), true);

        // The set is attached only after all its values, including Chunk Data, have been filled.
        entity.addExtensionProperty("Point Cloud", ps);

        // In-memory chunk storage for immediate use after import.
        entity.setPointCloudChunks(chunks);
    }

    /**
     * Scales positions and chunk bounds in place, then builds new chunk objects with scaled
     * centers that share the same buffers and arrays; the world-bound arrays are also scaled in
     * place. Because the input's buffers change too, the same data must not be converted twice,
     * since a second pass would multiply by another 1000. Example: a point at x = 2.5 m becomes
     * 2500.0 mm.
     */
    private static PointCloudData convertToMillimeters(PointCloudData data)
    {
        final float M_TO_MM = 1000.0f;
        final double M_TO_MM_D = 1000.0;

        // Scale float position buffers and bounds in-place
        List<PointCloudChunk> scaledChunks = new java.util.ArrayList<>(data.chunks().size());
        for (PointCloudChunk chunk : data.chunks())
        {
            scaleFloatBuffer(chunk.positions(), M_TO_MM);
            scaleFloatArray(chunk.boundsMin(), M_TO_MM);
            scaleFloatArray(chunk.boundsMax(), M_TO_MM);

            scaledChunks.add(new PointCloudChunk(
                    chunk.scanIndex(),
                    chunk.chunkKeyX(), chunk.chunkKeyY(), chunk.chunkKeyZ(),
                    chunk.centerX() * M_TO_MM_D,
                    chunk.centerY() * M_TO_MM_D,
                    chunk.centerZ() * M_TO_MM_D,
                    chunk.pointCount(),
                    chunk.positions(), chunk.colors(), chunk.intensities(),
                    chunk.boundsMin(), chunk.boundsMax()));
        }

        // Scale world bounds
        if (data.worldBoundsMin() != null)
        {
            // Min and max are checked separately, so either one may be null without affecting the
            // other.
            scaleDoubleArray(data.worldBoundsMin(), M_TO_MM_D);
        }
        if (data.worldBoundsMax() != null)
        {
            scaleDoubleArray(data.worldBoundsMax(), M_TO_MM_D);
        }

        // Metadata and totalImportedPoints pass through unchanged; only chunks and bounds are
        // converted to millimeters.
        return new PointCloudData(data.metadata(), scaledChunks, data.totalImportedPoints(),
                data.worldBoundsMin(), data.worldBoundsMax());
    }

    /**
     * Uses absolute get and put indices from 0 to capacity, so every stored float is scaled
     * regardless of the buffer's position and limit, and its position is left unchanged.
     */
    private static void scaleFloatBuffer(FloatBuffer buffer, float factor)
    {
        for (int i = 0; i < buffer.capacity(); i++)
        {
            buffer.put(i, buffer.get(i) * factor);
        }
    }

    /**
     * Modifies the caller's array in place; the array must not be null.
     */
    private static void scaleFloatArray(float[] array, float factor)
    {
        for (int i = 0; i < array.length; i++)
        {
            array[i] *= factor;
        }
    }

    private static void scaleDoubleArray(double[] array, double factor)
    {
        for (int i = 0; i < array.length; i++)
        {
            array[i] *= factor;
        }
    }
}
