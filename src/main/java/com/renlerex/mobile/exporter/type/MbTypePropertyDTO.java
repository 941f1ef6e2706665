package com.renlerex.mobile.exporter.type;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of a property of an entity type: its names.
 */
public record MbTypePropertyDTO(String name, String displayName) implements DTO
{
}
