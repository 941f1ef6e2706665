/*
 * Wrapper over another stair step that converts its footprints, elevation and lengths through
 * MM_TO_M on every read. The angle and the winder flag are passed through unchanged, and nothing
 * is cached.
 */
package com.renlerex.smc.services.model;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.model.components.StairStep;

public class SMCStairStep implements StairStep
{
    private final StairStep stairStep;

    public SMCStairStep(StairStep stairStep)
    {
        this.stairStep = stairStep;
    }

    @Override
    public MPolygon2d getFootprint()
    {
        return Converter.MM_TO_M.convert(stairStep.getFootprint());
    }

    @Override
    public MPolygon2d getNotCoveredFootprintPolygon()
    {
        return Converter.MM_TO_M.convert(stairStep.getNotCoveredFootprintPolygon());
    }

    @Override
    public double getElevation()
    {
        return Converter.MM_TO_M.convert(stairStep.getElevation());
    }

    @Override
    public double getLength()
    {
        return Converter.MM_TO_M.convert(stairStep.getLength());
    }

    @Override
    public double getLength(double distToInnerSide)
    {
        // The distance is converted with M_TO_MM before the wrapped step is called, and the
        // resulting length is converted back, so both sides use this class's units.
        return Converter.MM_TO_M.convert(stairStep.getLength(Converter.M_TO_MM.convert(distToInnerSide)));
    }

    @Override
    public double getAngle()
    {
        // The angle is not converted.
        return stairStep.getAngle();
    }

    @Override
    public boolean isWinder()
    {
        return stairStep.isWinder();
    }
}
