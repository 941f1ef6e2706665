package com.renlerex.mobile.exporter.type;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of an entity type.
 */
public record MbTypeDTO(String name, String displayName, String ifcType) implements DTO
{
}
