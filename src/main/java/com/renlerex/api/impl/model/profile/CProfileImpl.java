/*
 * Holds a named C profile's depth, width, wall thickness, girth, internal fillet radius and centre
 * of gravity in X, and reports C_PROFILE. The values are set once in the package-private
 * constructor and then only read.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class CProfileImpl extends NamedParametricProfile implements CProfile {
	
	private Double depth;
	private Double width;
	private Double wallThickness;
	private Double girth;
	private Double internalFilletRadius;
	private Double centreOfGravityInX;
	
	CProfileImpl(
			String name, Double depth, Double width, Double wallThickness, Double girth, Double internalFilletRadius,
			Double centreOfGravityInX) {
		
		// The name goes to NamedParametricProfile, and the six dimensions stay here.
		super(name);
		
		this.depth = depth;
		this.width = width;
		this.wallThickness = wallThickness;
		this.girth = girth;
		this.internalFilletRadius = internalFilletRadius;
		this.centreOfGravityInX = centreOfGravityInX;
	}
	
	/**
	 * Depth, width, wall thickness and girth are returned as given, so they are null if the
	 * constructor got null. The fillet radius and the centre of gravity are wrapped in Optional
	 * instead.
	 */
	@Override
	public Double getDepth() {
		return depth;
	}
	
	@Override
	public Double getWidth() {
		return width;
	}
	
	@Override
	public Double getWallThickness() {
		return wallThickness;
	}
	
	@Override
	public Double getGirth() {
		return girth;
	}
	
	@Override
	public Optional<Double> getInternalFilletRadius() {
		return Optional.ofNullable(internalFilletRadius);
	}
	
	@Override
	public Optional<Double> getCentreOfGravityInX() {
		return Optional.ofNullable(centreOfGravityInX);
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.C_PROFILE;
	}
}
