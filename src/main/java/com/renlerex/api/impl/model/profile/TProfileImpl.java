/*
 * Holds the dimensions of a T section as built by the factory from named parameters. Depth, flange
 * width and both thicknesses are returned as stored, so they may be null when the source lacked
 * the key. The fillet and edge radii, web slope and centre of gravity are wrapped in Optional, so
 * a missing value becomes empty rather than null.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.TProfile;

import java.util.Optional;

public class TProfileImpl extends NamedParametricProfile implements TProfile
{
    private Double depth;
    private Double flangeWidth;
    private Double webThickness;
    private Double flangeThickness;
    private Double filletRadius;
    private Double flangeEdgeRadius;
    private Double webEdgeRadius;
    private Double webSlope;
    private Double centreOfGravityInY;

    /**
     * Nine positional values follow the name, in the order the factory's T builder passes them;
     * swapping two of the same Double type would compile without complaint.
     */
    TProfileImpl(String name, Double depth, Double flangeWidth, Double webThickness, Double flangeThickness,
                 Double filletRadius, Double flangeEdgeRadius, Double webEdgeRadius, Double webSlope,
                 Double centreOfGravityInY)
    {
        super(name);
        this.depth = depth;
        this.flangeWidth = flangeWidth;
        this.webThickness = webThickness;
        this.flangeThickness = flangeThickness;
        this.filletRadius = filletRadius;
        this.flangeEdgeRadius = flangeEdgeRadius;
        this.webEdgeRadius = webEdgeRadius;
        this.webSlope = webSlope;
        this.centreOfGravityInY = centreOfGravityInY;
    }

    /**
     * Required dimensions are returned without wrapping, so callers should not assume non-null
     * when the source map lacked the key.
     */
    @Override
    public Double getDepth()
    {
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
     * Optional.ofNullable turns a missing radius into Optional.empty(), so callers test for
     * presence instead of checking for null.
     */
    @Override
    public Optional<Double> getFilletRadius()
    {
        return Optional.ofNullable(filletRadius);
    }

    @Override
    public Optional<Double> getFlangeEdgeRadius()
    {
        return Optional.ofNullable(flangeEdgeRadius);
    }

    @Override
    public Optional<Double> getWebEdgeRadius()
    {
        return Optional.ofNullable(webEdgeRadius);
    }

    @Override
    public Optional<Double> getWebSlope()
    {
        return Optional.ofNullable(webSlope);
    }

    @Override
    public Optional<Double> getCentreOfGravityInY()
    {
        // The centre of gravity is given only in Y for this shape.
        return Optional.ofNullable(centreOfGravityInY);
    }

    /**
     * Fixed tag that tells the concrete shape apart behind the common parametric interface.
     */
    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.T_PROFILE;
    }
}
