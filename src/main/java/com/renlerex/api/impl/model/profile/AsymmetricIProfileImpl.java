/*
 * Extends the I-profile value holder with top-flange width, thickness and fillet radius,
 * per-flange edge radii and slopes, and a centre of gravity in Y, and reports
 * ASYMMETRIC_I_PROFILE. IProfileImpl keeps the shared overall width and depth, web, flange and
 * fillet values. This class keeps the top-flange and per-flange extras. Every value is set once in
 * the package-private constructor and then only read.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.AsymmetricIProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class AsymmetricIProfileImpl extends IProfileImpl implements AsymmetricIProfile {
	
	private Double topFlangeWidth;
	private Double topFlangeThickness;
	private Double topFlangeFilletRadius;
	private Double centreOfGravityInY;
	private Double bottomFlangeEdgeRadius;
	private Double bottomFlangeSlope;
	private Double topFlangeEdgeRadius;
	private Double topFlangeSlope;
	
	AsymmetricIProfileImpl(
			String name, Double overallWidth, Double overallDepth, Double webThickness, Double flangeThickness,
			Double filletRadius, Double topFlangeWidth, Double topFlangeThickness, Double topFlangeFilletRadius,
			Double centreOfGravityInY, Double bottomFlangeEdgeRadius, Double bottomFlangeSlope,
			Double topFlangeEdgeRadius, Double topFlangeSlope) {
		
		// Null is passed for the inherited single flange edge radius and flange slope, so
		// getFlangeEdgeRadius and getFlangeSlope on this type always return empty. The per-flange
		// fields below take their place.
		super(name, overallWidth, overallDepth, webThickness, flangeThickness, filletRadius, null, null);
		
		this.topFlangeWidth = topFlangeWidth;
		this.topFlangeThickness = topFlangeThickness;
		this.topFlangeFilletRadius = topFlangeFilletRadius;
		this.centreOfGravityInY = centreOfGravityInY;
		this.bottomFlangeEdgeRadius = bottomFlangeEdgeRadius;
		this.bottomFlangeSlope = bottomFlangeSlope;
		this.topFlangeEdgeRadius = topFlangeEdgeRadius;
		this.topFlangeSlope = topFlangeSlope;
	}
	
	/**
	 * Unlike the other top-flange getters, this returns the raw value, which is null if the
	 * constructor received null.
	 */
	@Override
	public Double getTopFlangeWidth() {
		return topFlangeWidth;
	}
	
	@Override
	public Optional<Double> getTopFlangeThickness() {
		return Optional.ofNullable(topFlangeThickness);
	}
	
	@Override
	public Optional<Double> getTopFlangeFilletRadius() {
		return Optional.ofNullable(topFlangeFilletRadius);
	}
	
	@Override
	public Optional<Double> getCentreOfGravityInY() {
		return Optional.ofNullable(centreOfGravityInY);
	}
	
	/**
	 * Overrides the I_PROFILE type that IProfileImpl reports.
	 */
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.ASYMMETRIC_I_PROFILE;
	}
	
	@Override
	public Optional<Double> getBottomFlangeEdgeRadius() {
		return Optional.ofNullable(bottomFlangeEdgeRadius);
	}
	
	@Override
	public Optional<Double> getBottomFlangeSlope() {
		return Optional.ofNullable(bottomFlangeSlope);
	}
	
	@Override
	public Optional<Double> getTopFlangeEdgeRadius() {
		return Optional.ofNullable(topFlangeEdgeRadius);
	}
	
	@Override
	public Optional<Double> getTopFlangeSlope() {
		return Optional.ofNullable(topFlangeSlope);
	}
}
