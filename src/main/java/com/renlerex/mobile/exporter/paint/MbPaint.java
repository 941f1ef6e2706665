/*
 * Assigns one material to a list of entities. For serialization it replaces each entity and the
 * material with their indices from the given index maps.
 */
package com.renlerex.mobile.exporter.paint;

import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A MbPaint is used to specify materials and paintings for SMC entities.
 */
public final class MbPaint
{
    private List<SEntity> entities;
    private MaterialInfo material;

    public MbPaint(List<SEntity> entities,
                   MaterialInfo material)
    {
        this.entities = entities;
        this.material = material;
    }

    /**
     * Entity indices keep the order of the entities list, so entities mapping to 4 and 7 yield
     * indices [4, 7] alongside the material's single index.
     */
    public MbPaintDTO getDTO(IndexBiMap<SEntity> entityMap, IndexBiMap<MaterialInfo> materialMap)
    {
        List<Integer> indices = entities.stream().map(entityMap::getIndexOf).collect(Collectors.toList());
        var materialIndex = materialMap.getIndexOf(material);

        return new MbPaintDTO(indices, materialIndex);
    }
}
