/*
 * Pairs one entity class with one material. On serialization it replaces both with their indices:
 * the type index from the type mapping and the material's index from the material map.
 */
package com.renlerex.mobile.exporter.materialschema;

import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.mobile.exporter.smcm.TypeMapping;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;

public final class MbMaterialSchemaEntry
{
    private Class<? extends SEntity> entityType;
    private MaterialInfo material;

    public MbMaterialSchemaEntry(Class<? extends SEntity> entityType,
                                 MaterialInfo material)
    {
        this.entityType = entityType;
        this.material = material;
    }

    /**
     * The DTO holds only the two looked-up indices, not the entity class or material itself.
     */
    public MbMaterialSchemaEntryDTO getDTO(TypeMapping typeMapping,
                                           IndexBiMap<MaterialInfo> materialMap)
    {
        var typeId = typeMapping.getTypeIndex(entityType);
        var materialId = materialMap.getIndexOf(material);
        return new MbMaterialSchemaEntryDTO(typeId, materialId);
    }
}
