/*
 * Root of all profiles: an optional name and a ProfileType kind.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The profile of an extruded component.
 */
public interface Profile {

    Optional<String> getName();

    ProfileType getType();
}
