/*
 * Profile built from other profiles, each of which may be of any kind.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Collection;

/**
 * A profile made of other profiles.
 */
public interface CompositeProfile extends Profile {

    Collection<Profile> getProfiles();
}
