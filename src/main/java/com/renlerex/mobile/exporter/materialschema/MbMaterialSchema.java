/*
 * Holds a named list of entries, each pairing an entity type with a material. It turns itself into
 * a DTO by resolving every entry to numeric ids through the given type mapping and material index
 * map.
 */
package com.renlerex.mobile.exporter.materialschema;

import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.mobile.exporter.smcm.TypeMapping;
import com.renlerex.sae.geometry.MaterialInfo;

import java.util.List;
import java.util.stream.Collectors;

public final class MbMaterialSchema
{
    private String name;
    private List<MbMaterialSchemaEntry> entries;

    public MbMaterialSchema(String name,
                            List<MbMaterialSchemaEntry> entries)
    {
        this.name = name;
        this.entries = entries;
    }

    /**
     * Entry DTOs keep the order of the entries list, and the same two mappings are applied to
     * every entry.
     */
    public MbMaterialSchemaDTO getDTO(TypeMapping typeMapping, IndexBiMap<MaterialInfo> materialMap)
    {
        List<MbMaterialSchemaEntryDTO> entryDTOs =
            entries.stream().map(entry -> entry.getDTO(typeMapping, materialMap)).collect(Collectors.toList());
        return new MbMaterialSchemaDTO(name, entryDTOs);
    }
}
