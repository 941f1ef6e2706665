package com.renlerex.smc.api.model.entities;

import com.renlerex.smc.api.buildingelement.SpaceInfo;
import com.renlerex.smc.api.model.Entity;

/**
 * Entity for a space. getSpaceInfo may return null, so check it before use.
 */
public interface Space extends Entity {
    /**
     * Returns the object wrapping the Space information of the entity.
     *
     * Null is returned when the entity doesn't have any Space info.
     *
     * @return the object wrapping the Space information of the entity.
     */
    SpaceInfo getSpaceInfo();
}
