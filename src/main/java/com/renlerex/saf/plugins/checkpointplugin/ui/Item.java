package com.renlerex.saf.plugins.checkpointplugin.ui;

import java.util.UUID;

/**
 * The latest version of a model; modifiedOn and createdOn are ISO local times.
 */
public record Item(String name, Integer id, String versionId, String version, String modifiedOn, UUID modifiedBy,
    UUID createdBy, String createdOn)
{
}
