/*
 * Extends a group with an optional long name and the zones it holds.
 */
package com.renlerex.smc.api.model;

import java.util.Optional;
import java.util.Set;

/**
 * A group of spaces, which may hold other zones.
 */
public interface Zone extends Group {

    Optional<String> getLongName();

    Set<Zone> getZones();
}
