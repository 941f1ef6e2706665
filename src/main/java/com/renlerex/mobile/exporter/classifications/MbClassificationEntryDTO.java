package com.renlerex.mobile.exporter.classifications;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of one classification entry: its entities, its label and its material, by index.
 */
public record MbClassificationEntryDTO(List<Integer> entities, String label, Integer material) implements DTO
{
}
