package com.renlerex.mobile.exporter.materialschema;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of one material schema entry: a type and a material, by index.
 */
public record MbMaterialSchemaEntryDTO(int type, int material) implements DTO
{
}
