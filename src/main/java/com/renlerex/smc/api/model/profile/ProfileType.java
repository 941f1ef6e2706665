/*
 * Values that Profile.getType returns to tell profile kinds apart.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The kinds of {@link Profile}.
 */
public enum ProfileType {
    ARBITRARY,
    PARAMETRIC,
    COMPOSITE
}
