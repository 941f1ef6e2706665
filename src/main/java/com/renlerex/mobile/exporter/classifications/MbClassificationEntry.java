/*
 * Holds a labelled group of entities with an optional material, and turns it into a DTO by
 * replacing objects with their positions in shared index maps. getDTO keeps the entity order in
 * the index list. A null material produces a null material index without any lookup, so the
 * material map is only consulted when a material exists.
 */
package com.renlerex.mobile.exporter.classifications;

import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;

import java.util.List;

public final class MbClassificationEntry
{
    private List<SEntity> entities;
    private String label;
    private MaterialInfo material;
    
    public MbClassificationEntry(List<SEntity> entities,
                                 String label,
                                 MaterialInfo material)
    {
        this.entities = entities;
        this.label = label;
        this.material = material;
    }
    
    public MbClassificationEntryDTO getDTO(IndexBiMap<SEntity> entityIndexBiMap,
                                           IndexBiMap<MaterialInfo> materialIndexBiMap)
    {
        List<Integer> entityIndices = entities.stream().map(entityIndexBiMap::getIndexOf).toList();
        if (material == null) {
            return new MbClassificationEntryDTO(entityIndices, label, null);
        }
        return new MbClassificationEntryDTO(entityIndices, label, materialIndexBiMap.getIndexOf(material));
    }
}
