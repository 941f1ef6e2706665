/*
 * Adds a rounding radius to the rectangle's x and y dimensions and reports
 * ROUNDED_RECTANGLE_PROFILE. The radius is returned as stored, with no Optional, so a missing
 * value shows up as null.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.RoundedRectangleProfile;

public class RoundedRectangleProfileImpl extends RectangleProfileImpl implements RoundedRectangleProfile
{
    private Double roundingRadius;

    RoundedRectangleProfileImpl(String name, Double xDim, Double yDim, Double roundingRadius)
    {
        super(name, xDim, yDim);
        this.roundingRadius = roundingRadius;
    }

    @Override
    public Double getRoundingRadius()
    {
        return roundingRadius;
    }

    /**
     * Without this override the inherited method would report RECTANGLE_PROFILE.
     */
    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.ROUNDED_RECTANGLE_PROFILE;
    }
}
