/*
 * Supplies component profiles through the first ProfileFactory that ServiceLoader finds when the
 * interface is initialised. With no provider, iterator().next() throws NoSuchElementException
 * during that initialisation.
 */
package com.renlerex.smc.api.model.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.profile.Profile;

import java.util.ServiceLoader;

/**
 * Provider-backed factory behind {@link Component#getProfile()}.
 */
@Internal
public interface ProfileFactory {

    ProfileFactory INSTANCE = ServiceLoader.load(ProfileFactory.class).iterator().next();

    /**
     * @return the profile of the component, or null if it has none
     */
    Profile getProfile(Component component);
}
