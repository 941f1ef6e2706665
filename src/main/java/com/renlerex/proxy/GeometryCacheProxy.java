package com.renlerex.proxy;

import com.ardor3d.scenegraph.MeshData;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.CacheNode;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import java.util.Enumeration;

import javax.media.j3d.Geometry;

/**
 * Stores geometry, mesh data and cache nodes keyed by GEntity.
 */
public interface GeometryCacheProxy {
    Geometry getGeometry(GEntity key);

    void removeGeometry(GEntity gentity);

    void addGEntity(GEntity geometry);

    GEntity getGEntity(GEntity geometry);

    void addGeometry(GEntity key, Geometry value);

    /**
     * Maps the given profile to the one held in the cache.
     *
     * @param profile Profile
     * @return Profile
     */
    Profile getMappedProfile(Profile profile);

    /**
     * Initializes the cache and stores the GEntities in it.
     */
    void initWithGeometries(Enumeration<GEntity> geometries);

    /**
     * Removes the geometries that have been deleted.
     */
    void removeDeletedEntries();

    /**
     * Removes all geometries.
     */
    void clear();

    /**
     * @param gEntity the geometry whose mesh data to retrieve.
     * @return previously memoized MeshData of the gEntity.
     */
    MeshData getMeshData(GEntity gEntity);

    /**
     * Put {@code gEntity} and associated MeshData into the cache.
     */
    void addMeshData(GEntity gEntity, MeshData meshData);

    CacheNode getCacheNode(GEntity gEntity);

    /**
     * The cache of the entity's root model is preferred. A null entity, a null parent model, or a
     * root model that is not an SModel falls through to the fallback.
     */
    static GeometryCacheProxy get(SEntity sEntity) {
        if (sEntity != null &&
                sEntity.getParentModel() != null &&
                sEntity.getParentModel().getRootModel() instanceof SModel rootModel) {
            return rootModel.getProxies().getGeometryCacheProxy();
        }
        // In headless mode each call makes a new GeometryCache, so entries added to it are not
        // seen by later calls.
        return Proxies.isHeadless() ? new GeometryCache() : Java3dPlugin.getInstance().getGeometryCache();
    }
}
