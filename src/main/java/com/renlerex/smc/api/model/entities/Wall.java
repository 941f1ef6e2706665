/*
 * Declares an Entity subtype that adds no methods of its own.
 */
package com.renlerex.smc.api.model.entities;

import com.renlerex.smc.api.model.Entity;

public interface Wall extends Entity {
}
