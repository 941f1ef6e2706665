package com.renlerex.mobile.exporter.psets;

import com.fasterxml.jackson.databind.JsonNode;
import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of a property set: its name, its values and the measure types of its typed numbers.
 */
public record MbPropertySetDTO(String name, JsonNode values, JsonNode types) implements DTO
{
}
