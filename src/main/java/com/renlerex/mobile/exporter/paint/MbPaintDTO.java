package com.renlerex.mobile.exporter.paint;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of a paint: its entities and its material, by index.
 */
public record MbPaintDTO(List<Integer> entities, int material) implements DTO
{
}
