/*
 * Value holder for a parametric crane rail profile of type A. The constructor takes a name, which
 * it passes to NamedParametricProfile, and twelve dimensions, and the getters hand those values
 * back. There are no setters, so the values fixed at construction are always the ones returned.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.CraneRailAProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

/**
 * The radius and centre of gravity are optional; the other dimensions are returned as given.
 */
public class CraneRailAProfileImpl extends NamedParametricProfile implements CraneRailAProfile {

	private Double overallHeight;
	private Double baseWidth2;
	private Double radius;
	private Double headWidth;
	private Double headDepth2;
	private Double headDepth3;
	private Double webThickness;
	private Double baseWidth4;
	private Double baseDepth1;
	private Double baseDepth2;
	private Double baseDepth3;
	private Double centreOfGravityInY;

	/**
	 * Package-private, so only code in this package builds instances. Every dimension accepts
	 * null, and no value is checked for sign or range.
	 */
	CraneRailAProfileImpl(
			String name, Double overallHeight, Double baseWidth2, Double radius, Double headWidth,
			Double headDepth2, Double headDepth3, Double webThickness, Double baseWidth4, Double baseDepth1,
			Double baseDepth2, Double baseDepth3, Double centreOfGravityInY) {
		super(name);
		this.overallHeight = overallHeight;
		this.baseWidth2 = baseWidth2;
		this.radius = radius;
		this.headWidth = headWidth;
		this.headDepth2 = headDepth2;
		this.headDepth3 = headDepth3;
		this.webThickness = webThickness;
		this.baseWidth4 = baseWidth4;
		this.baseDepth1 = baseDepth1;
		this.baseDepth2 = baseDepth2;
		this.baseDepth3 = baseDepth3;
		this.centreOfGravityInY = centreOfGravityInY;
	}

	@Override
	public Double getOverallHeight() {
		// Returned as is, so a null passed to the constructor comes back as null rather than as an
		// empty Optional; the same holds for every getter except getRadius and
		// getCentreOfGravityInY.
		return overallHeight;
	}

	@Override
	public Double getBaseWidth2() {
		return baseWidth2;
	}

	@Override
	public Optional<Double> getRadius() {
		// Wraps a null radius as Optional.empty(): radius null gives an empty Optional, and radius
		// 12.0 gives Optional.of(12.0).
		return Optional.ofNullable(radius);
	}

	@Override
	public Double getHeadWidth() {
		return headWidth;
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
	public Double getBaseWidth4() {
		return baseWidth4;
	}

	@Override
	public Double getBaseDepth1() {
		return baseDepth1;
	}

	@Override
	public Double getBaseDepth2() {
		return baseDepth2;
	}

	@Override
	public Double getBaseDepth3() {
		return baseDepth3;
	}

	@Override
	public Optional<Double> getCentreOfGravityInY() {
		// Same wrapping as getRadius, so a missing centre of gravity shows as an empty Optional.
		return Optional.ofNullable(centreOfGravityInY);
	}

	@Override
	public ParametricProfileType getParametricProfileType() {
		// Constant, independent of the stored dimensions, so it identifies the profile kind
		// whatever values were given.
		return ParametricProfileType.CRANE_RAIL_A_PROFILE;
	}
}
