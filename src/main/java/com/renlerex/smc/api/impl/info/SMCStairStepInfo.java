/*
 * Wraps a StairStepInfo and converts its length-type values from millimetres to metres on every
 * call, so it always reflects the wrapped step's current state. The angle and the winder flag pass
 * through unchanged.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.smc.api.buildingelement.StairStepInfo;
import com.renlerex.smc.api.impl.units.Converter;

public class SMCStairStepInfo implements StairStepInfo
{
    private final StairStepInfo stairStepInfo;

    public SMCStairStepInfo(StairStepInfo stairStepInfo)
    {
        this.stairStepInfo = stairStepInfo;
    }

    @Override
    public MPolygon2d getFootprint()
    {
        return Converter.MM_TO_M.convert(stairStepInfo.getFootprint());
    }

    @Override
    public MPolygon2d getNotCoveredFootprintPolygon()
    {
        return Converter.MM_TO_M.convert(stairStepInfo.getNotCoveredFootprintPolygon());
    }

    @Override
    public double getElevation()
    {
        return Converter.MM_TO_M.convert(stairStepInfo.getElevation());
    }

    @Override
    public double getLength()
    {
        return Converter.MM_TO_M.convert(stairStepInfo.getLength());
    }

    @Override
    public double getLength(double cutHeightFromFloor)
    {
        // The cut height arrives in metres, so it is converted to millimetres before delegating,
        // and the resulting length is converted back to metres.
        return Converter.MM_TO_M.convert(
            stairStepInfo.getLength(Converter.M_TO_MM.convert(cutHeightFromFloor)));
    }

    @Override
    public double getAngle()
    {
        // No conversion here, because the angle is not a length.
        return stairStepInfo.getAngle();
    }

    @Override
    public boolean isWinder()
    {
        return stairStepInfo.isWinder();
    }
}
