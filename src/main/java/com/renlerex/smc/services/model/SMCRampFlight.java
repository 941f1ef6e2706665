/*
 * View over a route-plugin ramp flight. On every call it passes points, segments, elevations,
 * widths, height and length through MM_TO_M. Directions and slope are returned from the wrapped
 * flight without conversion. Handrails are the one exception to on-demand conversion: they are
 * wrapped into SMCHandrail once in the constructor and kept, so handrail values are fixed at
 * construction while every other value reflects the wrapped flight at the time of the call.
 */
package com.renlerex.smc.services.model;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.smc.api.model.components.RampFlight;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class SMCRampFlight implements RampFlight
{
    private final com.renlerex.saf.plugins.routeplugin.ramp.RampFlight rampFlight;
    private final List<Handrail> handrails;

    public SMCRampFlight(com.renlerex.saf.plugins.routeplugin.ramp.RampFlight rampFlight)
    {
        this.rampFlight = rampFlight;
        // Eager wrapping means every handrail is read and converted here, once, even if
        // getHandrails is never called.
        this.handrails = rampFlight
            .getHandrails()
            .stream()
            .map(h -> new SMCHandrail(h))
            .collect(Collectors.toList());
    }

    public Vector3d getBottomCenterPoint()
    {
        return Converter.MM_TO_M.convert(rampFlight.getBottomCenterPoint());
    }

    public Vector3d getBottomDirection()
    {
        // The direction is returned without conversion, unlike the points and lengths.
        return rampFlight.getBottomDirection();
    }

    public double getBottomElevation()
    {
        return Converter.MM_TO_M.convert(rampFlight.getBottomElevation());
    }

    public Segment2d getBottomSegment()
    {
        return Converter.MM_TO_M.convert(rampFlight.getBottomSegment());
    }

    @Override
    public double getBottomWidth()
    {
        return Converter.MM_TO_M.convert(rampFlight.getBottomWidth());
    }

    public Vector3d getTopCenterPoint()
    {
        return Converter.MM_TO_M.convert(rampFlight.getTopCenterPoint());
    }

    public Vector3d getTopDirection()
    {
        return rampFlight.getTopDirection();
    }

    public double getTopElevation()
    {
        return Converter.MM_TO_M.convert(rampFlight.getTopElevation());
    }

    public Segment2d getTopSegment()
    {
        return Converter.MM_TO_M.convert(rampFlight.getTopSegment());
    }

    @Override
    public double getTopWidth()
    {
        return Converter.MM_TO_M.convert(rampFlight.getTopWidth());
    }

    public double getHeight()
    {
        return Converter.MM_TO_M.convert(rampFlight.getHeight());
    }

    @Override
    public Collection<Handrail> getHandrails()
    {
        // This returns the stored list itself, not a copy or a read-only view.
        return handrails;
    }

    public double getSlope()
    {
        // The slope is passed through without conversion.
        return rampFlight.getSlope();
    }

    public double getLength()
    {
        return Converter.MM_TO_M.convert(rampFlight.getLength());
    }
}
