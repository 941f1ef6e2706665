/*
 * Adds a wall thickness to the circle profile, reuses its name and radius storage, and reports
 * CIRCLE_HOLLOW_PROFILE instead of CIRCLE_PROFILE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CircleHollowProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

public class CircleHollowProfileImpl extends CircleProfileImpl implements CircleHollowProfile {
	
	private Double wallThickness;
	
	CircleHollowProfileImpl(String name, Double radius, Double wallThickness) {
		super(name, radius);
		this.wallThickness = wallThickness;
	}
	
	/**
	 * Returned as given, so it is null if the constructor received null.
	 */
	@Override
	public Double getWallThickness() {
		return wallThickness;
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.CIRCLE_HOLLOW_PROFILE;
	}
}
