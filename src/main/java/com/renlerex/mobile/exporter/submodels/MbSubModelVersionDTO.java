package com.renlerex.mobile.exporter.submodels;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The version of a sub model: its number and when it was created, as ISO text.
 */
public record MbSubModelVersionDTO(int version, String created) implements DTO
{
}
