/*
 * Holds a named circle profile's radius, set once by the package-private constructor, and reports
 * CIRCLE_PROFILE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CircleProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

public class CircleProfileImpl extends NamedParametricProfile implements CircleProfile {
	
	private Double radius;
	
	CircleProfileImpl(String name, Double radius) {
		super(name);
		this.radius = radius;
	}
	
	@Override
	public Double getRadius() {
		return radius;
	}
	
	/**
	 * CircleHollowProfileImpl overrides this to report its own type.
	 */
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.CIRCLE_PROFILE;
	}
}
