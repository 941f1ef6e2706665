/*
 * Fills a model from two resources. SldbReader turns a temporary copy of the database into
 * entities keyed by their database id, and these are added to the model. V3dReader then streams
 * the geometry through a V3dToSModelGeometryFactory, which looks up each geometry's owner by that
 * id. importModel changes the model passed to the constructor and returns that same instance.
 */
package com.renlerex.checkpoint;

import com.renlerex.checkpoint.sldb.SldbReader;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.v3d.V3dReader;
import com.renlerex.v3d.V3dToSModelGeometryFactory;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Imports a Checkpoint model into a model: its entities and property sets from the .sldb database
 * and their geometry from the .v3d file, where each geometry names its entity by the database id.
 */
public final class CheckpointImport
{
    private final SModel model;
    private final Resource sldbResource;
    private final Resource v3dResource;

    public CheckpointImport(SModel model, Resource sldbResource, Resource v3dResource)
    {
        this.model = model;
        this.sldbResource = sldbResource;
        this.v3dResource = v3dResource;
    }

    /**
     * Adds the entities to the model and returns the model.
     */
    @SneakyThrows
    public SModel importModel(GeometryCacheProxy geometryCache)
    {
        // SQLite reads a file, so the database is copied out of its resource first.
        Path database = Files.createTempFile("checkpoint-", ".sldb");
        try {
            try (InputStream in = sldbResource.getInputStream()) {
                Files.copy(in, database, StandardCopyOption.REPLACE_EXISTING);
            }
            // The map is kept after the entities are added, because the id lookup given to the
            // geometry factory reads from it.
            Map<Integer, SEntity> entities = SldbReader.readEntities(database);
            entities.values().forEach(model::add);
            try (InputStream in = v3dResource.getInputStream()) {
                // A geometry id with no database row gets a new SBuildingElementPart, which is
                // added to the model and stored in the map. Later geometry with the same id then
                // reuses that part instead of creating another.
                V3dReader.read(in, new V3dToSModelGeometryFactory(model,
                    id -> entities.computeIfAbsent(id, missing -> addEntity(new SBuildingElementPart())), geometryCache));
            }
            return model;
        } finally {
            // The temporary copy is removed whether the import returns or throws.
            Files.deleteIfExists(database);
        }
    }

    /**
     * Returns the entity it adds, so that it can serve directly as the computed value in
     * computeIfAbsent.
     */
    private SEntity addEntity(SEntity entity)
    {
        model.add(entity);
        return entity;
    }
}
