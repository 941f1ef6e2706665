package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.IProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;

import java.util.Optional;

public class IProfileImpl extends NamedParametricProfile implements IProfile {
	
	private Double overallWidth;
	private Double overallDepth;
	private Double webThickness;
	private Double flangeThickness;
	private Double filletRadius;
	private Double flangeEdgeRadius;
	private Double flangeSlope;
	
	IProfileImpl(
			String name, Double overallWidth, Double overallDepth, Double webThickness, Double flangeThickness,
			Double filletRadius, Double flangeEdgeRadius, Double flangeSlope) {
		
		// The name goes to NamedParametricProfile, and the seven dimensions stay here with no
		// range checks.
		super(name);
		
		this.overallWidth = overallWidth;
		this.overallDepth = overallDepth;
		this.webThickness = webThickness;
		this.flangeThickness = flangeThickness;
		this.filletRadius = filletRadius;
		this.flangeEdgeRadius = flangeEdgeRadius;
		this.flangeSlope = flangeSlope;
	}
	
	/**
	 * Width, depth, web thickness and flange thickness come back raw and may be null. The other
	 * three values are wrapped in Optional.
	 */
	@Override
	public Double getOverallWidth() {
		return overallWidth;
	}
	
	@Override
	public Double getOverallDepth() {
		return overallDepth;
	}
	
	@Override
	public Double getWebThickness() {
		return webThickness;
	}
	
	@Override
	public Double getFlangeThickness() {
		return flangeThickness;
	}
	
	@Override
	public Optional<Double> getFilletRadius() {
		return Optional.ofNullable(filletRadius);
	}
	
	@Override
	public ParametricProfileType getParametricProfileType() {
		return ParametricProfileType.I_PROFILE;
	}
	
	/**
	 * Empty when null was passed in, which is always the case for AsymmetricIProfileImpl
	 * instances.
	 */
	@Override
	public Optional<Double> getFlangeEdgeRadius() {
		return Optional.ofNullable(flangeEdgeRadius);
	}
	
	@Override
	public Optional<Double> getFlangeSlope() {
		return Optional.ofNullable(flangeSlope);
	}
}
