/*
 * Holds a rectangle's x and y dimensions and tags itself RECTANGLE_PROFILE. It is the base of the
 * hollow and rounded rectangle classes, which reuse both dimensions and override the type tag.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.RectangleProfile;

public class RectangleProfileImpl extends NamedParametricProfile implements RectangleProfile
{
    private Double xDim;
    private Double yDim;

    /**
     * Package-private, so instances come only from the factory and the subclasses in this package;
     * either dimension may be null when its key was missing.
     */
    RectangleProfileImpl(String name, Double xDim, Double yDim)
    {
        super(name);
        this.xDim = xDim;
        this.yDim = yDim;
    }

    @Override
    public Double getXDim()
    {
        return xDim;
    }

    @Override
    public Double getYDim()
    {
        return yDim;
    }

    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.RECTANGLE_PROFILE;
    }
}
