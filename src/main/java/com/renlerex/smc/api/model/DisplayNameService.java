package com.renlerex.smc.api.model;

import java.util.UUID;

/**
 * Service that provides the current display name for an {@link com.renlerex.smc.api.model.Entity}. Based on the current
 * active {@link com.renlerex.smc.api.model.DisplayNameSchemeSetting}
 */
public interface DisplayNameService
{
    /**
     * Returns the current display name for the entity with the given UUID, based on the current active {@link com.renlerex.smc.api.model.DisplayNameSchemeSetting}.
     * Returns {@code null} if entity was not found.
     *
     * @param entityUUID entity UUID
     * @return display name
     */
    String getDisplayName(UUID entityUUID);

    /**
     * Returns the current display name for the entity with the given link, based on the current active {@link com.renlerex.smc.api.model.DisplayNameSchemeSetting}
     *
     * @param entityLink entity link. Handles GUID and {@link com.renlerex.smc.api.model.LinkIDGenerator} UUIDs
     * @return display name
     */
    String getDisplayName(String entityLink);
}
