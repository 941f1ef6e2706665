package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base class for all geometry data imported from dwg.
 */

@ExtensionInterface
public abstract class DwgGeometry extends DwgEntity {

    private final int material;
    private final String layerId;
    private final String parentId;

    /**
     * Constructor for geometry data to be used by other sub-classes
     */
    public DwgGeometry(final String id, final String parentId, final String layerId, final int material) {
        super(id);
        this.layerId = layerId;
        this.parentId = parentId;
        this.material = material;
    }

    /**
     * @see DwgGeometry#parentId
     * @return the parentId
     */
    protected String getParentId() {
        return this.parentId;
    }

    /**
     * @see DwgGeometry#material
     * @return the material
     */
    protected int getMaterial() {
        return this.material;
    }

    /**
     * @see DwgGeometry#layerId
     * @return the layerId
     */
    protected String getLayerId() {
        return this.layerId;
    }

    /**
     * Returns MaterialInfo for this data
     */
    protected MaterialInfo getMaterialInfo() {
        return new MaterialInfo(this.material);
    }

    /**
     * Maps gentity parameter to a valid, existing geometry. Creates MappedGeometry if necessary. Adds a
     * new instance to given geometry cache if none exists yet.
     */
    protected GEntity getMappedGEntity(final GEntity gEntity, final SEntity parent,
            final GeometryCacheProxy geometryCache) {
        // Three cases. If gEntity is itself the cached instance, it is returned unchanged. If
        // nothing is cached, it is added and returned. If an equal instance is already cached,
        // gEntity is deleted and the parent's geometry becomes a MappedGeometry that points at the
        // cached one.
        GEntity newGEntity = gEntity;
        // see that we have a proper geometry cache
        final GEntity cached = geometryCache.getGEntity(gEntity);

        if (cached != gEntity) {
            if (cached == null) {
                // new cache entry
                geometryCache.addGEntity(gEntity);
            } else {

                // we have mapped geometry, reuse or map
                // store material info and transformation before deleting
                final TransformationMatrix transform = gEntity.getTransformation();
                final MaterialInfo materialInfo = gEntity.getImportedMaterialInfo();
                gEntity.delete(); // no longer needed
                // get already existing geometry
                final GEntity source = parent.getGeometry();
                // The parent's existing MappedGeometry is retargeted instead of creating another.
                if (source instanceof MappedGeometry) {
                    newGEntity = source;
                    ((MappedGeometry) newGEntity).setSource(cached);
                } else {
                    newGEntity = new MappedGeometry(parent, cached, geometryCache);
                }
                // set material and transformation
                newGEntity.setImportedMaterialInfo(materialInfo);
                // The mapped geometry keeps the placement and material of the geometry it
                // replaces.
                newGEntity.setTransformation(transform);
            }
        }
        return newGEntity;
    }
}
