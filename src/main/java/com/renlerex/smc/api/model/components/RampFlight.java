/*
 * Combines flight geometry with ramp membership and adds the flight's handrails.
 */
package com.renlerex.smc.api.model.components;

import java.util.Collection;

/**
 * A flight of a ramp.
 */
public interface RampFlight extends Flight, RampElement {

    Collection<Handrail> getHandrails();
}
