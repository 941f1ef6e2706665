/*
 * Holds the manifest fields as an immutable record, and getDTO copies them unchanged, field for
 * field, into the serializable ManifestDTO.
 */
package com.renlerex.mobile.exporter.manifest;

/**
 * The manifest of an export file: who wrote it with which software, the ids of the file and of its
 * format, and when it was created and last updated (ISO-8601 text).
 */
public record ManifestImpl(String creator, String fileId, String formatId, String updated, String created,
    String softwareVersion) implements Manifest
{
    @Override
    public ManifestDTO getDTO()
    {
        return new ManifestDTO(creator, fileId, formatId, updated, created, softwareVersion);
    }
}
