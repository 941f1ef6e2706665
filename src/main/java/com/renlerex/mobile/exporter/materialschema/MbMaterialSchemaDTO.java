package com.renlerex.mobile.exporter.materialschema;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of a material schema: its name and its entries.
 */
public record MbMaterialSchemaDTO(String name, List<MbMaterialSchemaEntryDTO> entries) implements DTO
{
}
