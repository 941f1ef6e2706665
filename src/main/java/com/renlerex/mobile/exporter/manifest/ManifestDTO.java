package com.renlerex.mobile.exporter.manifest;

import com.renlerex.mobile.exporter.json.DTO;

/**
 * The export form of the manifest of an export file.
 */
public record ManifestDTO(String creator, String fileId, String formatId, String updated, String created, String softwareVersion) implements DTO
{
}
