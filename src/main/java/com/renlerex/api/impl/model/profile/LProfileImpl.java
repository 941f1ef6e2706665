/*
 * Holds a named L profile's depth, width, thickness, fillet and edge radii, leg slope and centre
 * of gravity in X and Y, and reports L_PROFILE. It keeps only one thickness value, while
 * NonUniformLProfileImpl also carries a separate flange thickness.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.LProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class LProfileImpl extends NamedParametricProfile implements LProfile {
	
	private Double depth;
	private Double width;
	private Double thickness;
	private Double filletRadius;
	private Double edgeRadius;
	private Double legSlope;
	private Double centreOfGravityInX;
	private Double centreOfGravityInY;
	
	LProfileImpl(
			String name, Double depth, Double width, Double thickness, Double filletRadius, Double edgeRadius,
			Double legSlope, Double centreOfGravityInX, Double centreOfGravityInY) {
		
		// Only the name goes to NamedParametricProfile. The eight dimension values are stored here
		// as given, and no ranges or relationships between them are checked.
		super(name);
		
		this.depth = depth;
		this.width = width;
		this.thickness = thickness;
		this.filletRadius = filletRadius;
		this.edgeRadius = edgeRadius;
		this.legSlope = legSlope;
		this.centreOfGravityInX = centreOfGravityInX;
		this.centreOfGravityInY = centreOfGravityInY;
	}
	
	/**
	 * Depth and thickness are returned raw and may be null. Width and all the other values are
	 * wrapped in Optional, so a null width comes back empty.
	 */
	@Override
	public Double getDepth() {
		return depth;
	}
	
	@Override
	public Optional<Double> getWidth() {
		return Optional.ofNullable(width);
	}
	
	@Override
	public Double geThickness() {
		return thickness;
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
	
	/**
	 * Each centre-of-gravity getter is empty when the constructor received null for that axis.
	 */
	@Override
	public Optional<Double> getCentreOfGravityInX() {
		return Optional.ofNullable(centreOfGravityInX);
	}
	
	@Override
	public Optional<Double> getCentreOfGravityInY() {
		return Optional.ofNullable(centreOfGravityInY);
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.L_PROFILE;
	}
}
