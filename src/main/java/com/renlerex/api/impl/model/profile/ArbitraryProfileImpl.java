/*
 * Holds an optional name for a profile that reports ProfileType.ARBITRARY and carries no
 * dimensions.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ArbitraryProfile;
import com.renlerex.smc.api.model.profile.ProfileType;

import java.util.Optional;

public class ArbitraryProfileImpl implements ArbitraryProfile {
	
	private String name;
	
	ArbitraryProfileImpl(String name) {
		this.name = name;
	}
	
	@Override
	public Optional<String> getName() {
		// A null name gives an empty Optional instead of null.
		return Optional.ofNullable(name);
	}
	
	@Override
	public ProfileType getType() {
		return ProfileType.ARBITRARY;
	}
}
