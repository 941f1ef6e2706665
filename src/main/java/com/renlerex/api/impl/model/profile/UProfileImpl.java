/*
 * Holds a U section: depth, flange width and web and flange thickness are returned as stored,
 * while the fillet and edge radii, flange slope and x centre of gravity are optional values
 * wrapped in Optional. The factory builds it from named parameters, and it reports U_PROFILE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.UProfile;

import java.util.Optional;

public class UProfileImpl extends NamedParametricProfile implements UProfile
{
    private Double depth;
    private Double flangeWidth;
    private Double webThickness;
    private Double flangeThickness;
    private Double filletRadius;
    private Double edgeRadius;
    private Double flangeSlope;
    private Double centreOfGravityInX;

    /**
     * Eight positional values follow the name; the factory passes them in the same order as the
     * fields are declared.
     */
    UProfileImpl(String name, Double depth, Double flangeWidth, Double webThickness, Double flangeThickness,
                 Double filletRadius, Double edgeRadius, Double flangeSlope, Double centreOfGravityInX)
    {
        super(name);
        this.depth = depth;
        this.flangeWidth = flangeWidth;
        this.webThickness = webThickness;
        this.flangeThickness = flangeThickness;
        this.filletRadius = filletRadius;
        this.edgeRadius = edgeRadius;
        this.flangeSlope = flangeSlope;
        this.centreOfGravityInX = centreOfGravityInX;
    }

    @Override
    public Double getDepth()
    {
        // May be null when the source map had no Depth key.
        return depth;
    }

    @Override
    public Double getFlangeWidth()
    {
        return flangeWidth;
    }

    @Override
    public Double getWebThickness()
    {
        return webThickness;
    }

    @Override
    public Double getFlangeThickness()
    {
        return flangeThickness;
    }

    /**
     * Wrapping happens on each call, so the field itself stays nullable and every getter call
     * builds a fresh Optional.
     */
    @Override
    public Optional<Double> getFilletRadius()
    {
        return Optional.ofNullable(filletRadius);
    }

    @Override
    public Optional<Double> getEdgeRadius()
    {
        return Optional.ofNullable(edgeRadius);
    }

    @Override
    public Optional<Double> getFlangeSlope()
    {
        return Optional.ofNullable(flangeSlope);
    }

    @Override
    public Optional<Double> getCentreOfGravityInX()
    {
        // Only the x centre of gravity is kept for this shape, not the y.
        return Optional.ofNullable(centreOfGravityInX);
    }

    /**
     * Fixed tag that tells the concrete shape apart behind the common parametric interface.
     */
    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.U_PROFILE;
    }
}
