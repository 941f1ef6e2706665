/*
 * Holds the dimensions of a named crane-rail F profile: overall height, head width, two head
 * depths, web thickness, two base depths, a radius and a centre of gravity in Y. It reports
 * CRANE_RAIL_F_PROFILE. The values are set once in the package-private constructor and then only
 * read through the getters.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CraneRailFProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class CraneRailFProfileImpl extends NamedParametricProfile implements CraneRailFProfile {
	
	private Double overallHeight;
	private Double headWidth;
	private Double radius;
	private Double headDepth2;
	private Double headDepth3;
	private Double webThickness;
	private Double baseDepth1;
	private Double baseDepth2;
	private Double centreOfGravityInY;
	
	CraneRailFProfileImpl(
			String name, Double overallHeight, Double headWidth, Double radius, Double headDepth2, Double headDepth3,
			Double webThickness, Double baseDepth1, Double baseDepth2, Double centreofGravityInY) {
		
		// Only the name goes to NamedParametricProfile, and the other nine values are kept in this
		// class's fields.
		super(name);
		
		this.overallHeight = overallHeight;
		this.headWidth = headWidth;
		this.radius = radius;
		this.headDepth2 = headDepth2;
		this.headDepth3 = headDepth3;
		this.webThickness = webThickness;
		this.baseDepth1 = baseDepth1;
		this.baseDepth2 = baseDepth2;
		this.centreOfGravityInY = centreofGravityInY;
	}
	
	@Override
	public Double getOverallHeight() {
		return overallHeight;
	}
	
	@Override
	public Double getHeadWidth() {
		return headWidth;
	}
	
	/**
	 * Only the radius and the centre of gravity in Y are optional. Every other getter returns its
	 * field directly and gives null if null was passed in.
	 */
	@Override
	public Optional<Double> getRadius() {
		return Optional.ofNullable(radius);
	}
	
	@Override
	public Double getHeadDepth2() {
		return headDepth2;
	}
	
	@Override
	public Double getHeadDepth3() {
		return headDepth3;
	}
	
	@Override
	public Double getWebThickness() {
		return webThickness;
	}
	
	@Override
	public Double getBaseDepth1() {
		return baseDepth1;
	}
	
	@Override
	public Double getBaseDepth2() {
		return baseDepth2;
	}
	
	/**
	 * Empty when the last constructor argument was null.
	 */
	@Override
	public Optional<Double> getCentreOfGravityInY() {
		return Optional.ofNullable(centreOfGravityInY);
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.CRANE_RAIL_F_PROFILE;
	}
}
