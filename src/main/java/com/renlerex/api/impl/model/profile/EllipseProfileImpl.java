/*
 * Holds the two semi-axis lengths of a named ellipse profile, set once in the package-private
 * constructor, and reports ELLIPSE_PROFILE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.EllipseProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

public class EllipseProfileImpl extends NamedParametricProfile implements EllipseProfile {
	
	private Double semiAxis1;
	private Double semiAxis2;
	
	EllipseProfileImpl(String name, Double semiAxis1, Double semiAxis2) {
		
		super(name);
		
		this.semiAxis1 = semiAxis1;
		this.semiAxis2 = semiAxis2;
	}
	
	/**
	 * Both semi-axes are returned as given, not wrapped in Optional, so a null argument comes back
	 * as null.
	 */
	@Override
	public Double getSemiAxis1() {
		return semiAxis1;
	}
	
	@Override
	public Double getSemiAxis2() {
		return semiAxis2;
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.ELLIPSE_PROFILE;
	}
}
