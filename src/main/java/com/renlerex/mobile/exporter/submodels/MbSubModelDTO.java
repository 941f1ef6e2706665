package com.renlerex.mobile.exporter.submodels;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of a sub model (one loaded model).
 */
public record MbSubModelDTO(String guid, String displayName, int elementCount, String classCode, String className, int materialSchema, MbSubModelVersionDTO version, String name, List<String> categories, String description) implements DTO
{
}
