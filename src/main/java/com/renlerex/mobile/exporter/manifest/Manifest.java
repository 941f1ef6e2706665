/*
 * Exposes a manifest as a DTO and offers a factory that builds the implementation from identity
 * and timing data, converting UUIDs and instants to their string forms.
 */
package com.renlerex.mobile.exporter.manifest;

import java.time.Instant;
import java.util.UUID;

public interface Manifest
{
    ManifestDTO getDTO();

    /**
     * Each of fileUUID, formatUUID, created and updated is dereferenced, so none may be null;
     * instants become ISO-8601 text via Instant.toString.
     */
    static ManifestImpl createManifest(String creator,
                                       UUID fileUUID,
                                       UUID formatUUID,
                                       Instant created,
                                       Instant updated,
                                       String softwareVersion)
    {
        return new ManifestImpl(creator,
                                fileUUID.toString(),
                                formatUUID.toString(),
                                updated.toString(),
                                created.toString(),
                                softwareVersion);
    }
}
