package com.renlerex.mobile.exporter.type;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of an entity type, with the properties it supports.
 */
public record MbTypeDTO(String name, String displayName, String ifcType, List<MbTypePropertyDTO> supportedProps) implements DTO
{
}
