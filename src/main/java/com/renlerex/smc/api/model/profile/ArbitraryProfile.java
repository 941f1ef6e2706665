package com.renlerex.smc.api.model.profile;

/**
 * A profile given by its outline.
 */
public interface ArbitraryProfile extends Profile {
}
