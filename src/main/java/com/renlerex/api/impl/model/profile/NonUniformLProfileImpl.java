/*
 * Holds a named L profile that carries a flange thickness beside its thickness, and reports
 * NON_UNIFORM_L_PROFILE. It extends NamedParametricProfile directly, not LProfileImpl, so it
 * declares its own copies of the shared L fields and is not an LProfileImpl instance.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.NonUniformLProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class NonUniformLProfileImpl extends NamedParametricProfile implements NonUniformLProfile {
	
	private Double depth;
	private Double width;
	private Double thickness;
	private Double flangeThickness;
	private Double filletRadius;
	private Double edgeRadius;
	private Double legSlope;
	private Double centreOfGravityInX;
	private Double centreOfGravityInY;
	
	NonUniformLProfileImpl(
			String name, Double depth, Double width, Double thickness, Double flangeThickness, Double filletRadius,
			Double edgeRadius, Double legSlope, Double centreOfGravityInX, Double centreOfGravityInY) {
		
		// Only the name goes up to NamedParametricProfile, and the nine dimension values stay in
		// this class's fields unchecked.
		super(name);
		
		this.depth = depth;
		this.width = width;
		this.thickness = thickness;
		this.flangeThickness = flangeThickness;
		this.filletRadius = filletRadius;
		this.edgeRadius = edgeRadius;
		this.legSlope = legSlope;
		this.centreOfGravityInX = centreOfGravityInX;
		this.centreOfGravityInY = centreOfGravityInY;
	}
	
	@Override
	public Double getDepth() {
		return depth;
	}
	
	/**
	 * Width is optional here, as in LProfileImpl, while depth, thickness and flange thickness are
	 * returned raw and may be null.
	 */
	@Override
	public Optional<Double> getWidth() {
		return Optional.ofNullable(width);
	}
	
	@Override
	public Double getThickness() {
		return thickness;
	}
	
	/**
	 * This is the extra value that sets this type apart from LProfileImpl. It is returned as
	 * given, not wrapped in Optional.
	 */
	@Override
	public Double getFlangeThickness() {
		return flangeThickness;
	}
	
	@Override
	public Optional<Double> getFilletRadius() {
		return Optional.ofNullable(filletRadius);
	}
	
	@Override
	public Optional<Double> getEdgeRadius() {
		return Optional.ofNullable(edgeRadius);
	}
	
	@Override
	public Optional<Double> getLegSlope() {
		return Optional.ofNullable(legSlope);
	}
	
	@Override
	public Optional<Double> getCentreOfGravityInX() {
		return Optional.ofNullable(centreOfGravityInX);
	}
	
	/**
	 * Empty when the constructor received null for the centre of gravity in Y.
	 */
	@Override
	public Optional<Double> getCentreOfGravityInY() {
		return Optional.ofNullable(centreOfGravityInY);
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.NON_UNIFORM_L_PROFILE;
	}
}
