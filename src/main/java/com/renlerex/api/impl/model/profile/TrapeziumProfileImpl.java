/*
 * Holds a trapezium's bottom and top widths, its height and the top edge's x offset, all returned
 * as stored and possibly null. It reports TRAPEZIUM_PROFILE.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.TrapeziumProfile;

public class TrapeziumProfileImpl extends NamedParametricProfile implements TrapeziumProfile
{
    private Double bottomXDim;
    private Double topXDim;
    private Double yDim;
    private Double topXOffset;

    /**
     * The order is bottom width, top width, height, then offset, matching the keys the factory
     * reads.
     */
    TrapeziumProfileImpl(String name, Double bottomXDim, Double topXDim, Double yDim, Double topXOffset)
    {
        super(name);
        this.bottomXDim = bottomXDim;
        this.topXDim = topXDim;
        this.yDim = yDim;
        this.topXOffset = topXOffset;
    }

    @Override
    public Double getBottomXDim()
    {
        return bottomXDim;
    }

    @Override
    public Double getTopXDim()
    {
        return topXDim;
    }

    @Override
    public Double getYDim()
    {
        return yDim;
    }

    @Override
    public Double getTopXOffset()
    {
        return topXOffset;
    }

    @Override
    public ParametricProfileType getParametricProfileType()
    {
        return ParametricProfileType.TRAPEZIUM_PROFILE;
    }
}
