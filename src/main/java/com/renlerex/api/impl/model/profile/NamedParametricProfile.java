package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfile;
import com.renlerex.smc.api.model.profile.ProfileType;

import java.util.Optional;

/**
 * A named parametric profile.
 */
abstract class NamedParametricProfile implements ParametricProfile {

	private String name;

	/**
	 * Constructs a new named parametric profile.
	 * 
	 * @param name the name of the parametric profile
	 */
	NamedParametricProfile(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of the parametric profile.
	 * 
	 * @return the profile's name
	 */
	@Override
	public Optional<String> getName() {
		// The name may be null, so a profile without a name yields an empty Optional instead of
		// null.
		return Optional.ofNullable(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProfileType getType() {
		return ProfileType.PARAMETRIC;
	}

}
