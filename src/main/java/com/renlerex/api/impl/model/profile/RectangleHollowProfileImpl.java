/*
 * Holds a hollow rectangle: the x and y dimensions live in RectangleProfileImpl, while wall
 * thickness and the inner and outer fillet radii are kept here. Wall thickness is returned as
 * stored and may be null. The two radii are wrapped in Optional, so a missing value reads as
 * empty.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.RectangleHollowProfile;

import java.util.Optional;

public class RectangleHollowProfileImpl extends RectangleProfileImpl implements RectangleHollowProfile
{
    private Double wallThickness;
    private Double innerFilletRadius;
    private Double outerFilletRadius;

    RectangleHollowProfileImpl(String name, Double xDim, Double yDim, Double wallThickness, Double innerFilletRadius,
                               Double outerFilletRadius)
    {
        super(name, xDim, yDim);
        this.wallThickness = wallThickness;
        this.innerFilletRadius = innerFilletRadius;
        this.outerFilletRadius = outerFilletRadius;
    }

    @Override
    public Double getWallThickness()
    {
        return wallThickness;
    }

    @Override
    public Optional<Double> getInnerFilletRadius()
    {
        return Optional.ofNullable(innerFilletRadius);
    }

    @Override
    public Optional<Double> getOuterFilletRadius()
    {
        return Optional.ofNullable(outerFilletRadius);
    }

    /**
     * Overrides the parent's RECTANGLE_PROFILE tag so a hollow instance reports its own type.
     */
    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.RECTANGLE_HOLLOW_PROFILE;
    }
}
