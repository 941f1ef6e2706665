/*
 * Holds the dimensions of a T-shaped parametric profile whose left and right flange thicknesses
 * are stored separately, and reports its type as the non-uniform T constant. The constructor
 * stores every value as passed, and the getters return them unchanged. The five always-expected
 * dimensions come back as raw Double, possibly null. The six optional ones are wrapped in
 * Optional, so a null stored value reads as empty. The name goes to the NamedParametricProfile
 * superclass.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.NonUniformTProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

/**
 * The radii, web slope, web offset and centre of gravity are optional; the other dimensions are
 * returned as given.
 */
public class NonUniformTProfileImpl extends NamedParametricProfile implements NonUniformTProfile {

	private Double depth;
	private Double flangeWidth;
	private Double webThickness;
	private Double leftFlangeThickness;
	private Double rightFlangeThickness;
	private Double filletRadius;
	private Double flangeEdgeRadius;
	private Double webEdgeRadius;
	private Double webSlope;
	private Double webOffset;
	private Double centreOfGravityInY;

	/**
	 * Package-private, so instances come from code in this package. Nothing here rejects null,
	 * negative or zero values, and no field is reassigned after construction.
	 */
	NonUniformTProfileImpl(
			String name, Double depth, Double flangeWidth, Double webThickness, Double leftFlangeThickness,
			Double rightFlangeThickness, Double filletRadius, Double flangeEdgeRadius, Double webEdgeRadius,
			Double webSlope, Double webOffset, Double centreOfGravityInY) {
		super(name);
		this.depth = depth;
		this.flangeWidth = flangeWidth;
		this.webThickness = webThickness;
		this.leftFlangeThickness = leftFlangeThickness;
		this.rightFlangeThickness = rightFlangeThickness;
		this.filletRadius = filletRadius;
		this.flangeEdgeRadius = flangeEdgeRadius;
		this.webEdgeRadius = webEdgeRadius;
		this.webSlope = webSlope;
		this.webOffset = webOffset;
		this.centreOfGravityInY = centreOfGravityInY;
	}

	@Override
	public Double getDepth() {
		return depth;
	}

	@Override
	public Double getFlangeWidth() {
		return flangeWidth;
	}

	@Override
	public Double getWebThickness() {
		return webThickness;
	}

	@Override
	public Double getLeftFlangeThickness() {
		return leftFlangeThickness;
	}

	@Override
	public Double getRightFlangeThickness() {
		return rightFlangeThickness;
	}

	@Override
	public Optional<Double> getFilletRadius() {
		// A null radius yields Optional.empty() rather than an Optional holding null; every
		// Optional getter below follows the same pattern.
		return Optional.ofNullable(filletRadius);
	}

	@Override
	public Optional<Double> getFlangeEdgeRadius() {
		return Optional.ofNullable(flangeEdgeRadius);
	}

	@Override
	public Optional<Double> getWebEdgeRadius() {
		return Optional.ofNullable(webEdgeRadius);
	}

	@Override
	public Optional<Double> getWebSlope() {
		return Optional.ofNullable(webSlope);
	}

	@Override
	public Optional<Double> getWebOffset() {
		return Optional.ofNullable(webOffset);
	}

	@Override
	public Optional<Double> getCentreOfGravityInY() {
		return Optional.ofNullable(centreOfGravityInY);
	}

	@Override
	public ParametricProfileType getParametricProfileType() {
		// Fixed for the class whatever dimensions are stored.
		return ParametricProfileType.NON_UNIFORM_T_PROFILE;
	}
}
