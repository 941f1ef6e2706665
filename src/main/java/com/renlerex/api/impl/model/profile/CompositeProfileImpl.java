/*
 * Groups a list of member profiles under an optional name and reports ProfileType.COMPOSITE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CompositeProfile;
import com.renlerex.smc.api.model.profile.Profile;
import com.renlerex.smc.api.model.profile.ProfileType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class CompositeProfileImpl implements CompositeProfile {
	
	private String name;
	private List<Profile> profiles;
	
	CompositeProfileImpl(String name, List<Profile> profiles) {
		this.name = name;
		this.profiles = profiles;
	}
	
	@Override
	public Collection<Profile> getProfiles() {
		// Returns the same list object that was given to the constructor, so later changes the
		// caller makes to that list show up here.
		return profiles;
	}
	
	@Override
	public Optional<String> getName() {
		return Optional.ofNullable(name);
	}
	
	@Override
	public ProfileType getType() {
		return ProfileType.COMPOSITE;
	}
}
