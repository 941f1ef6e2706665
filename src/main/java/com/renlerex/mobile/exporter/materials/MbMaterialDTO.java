package com.renlerex.mobile.exporter.materials;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of a material: its name, its colour components from 0 to 1 and its specular highlight.
 */
public record MbMaterialDTO(String name, Double red, Double green, Double blue, Double alpha, Double shininess) implements DTO
{
}
