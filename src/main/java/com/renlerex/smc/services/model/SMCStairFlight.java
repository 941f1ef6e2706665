/*
 * View over a route-plugin stair flight, with the same conversion split as the ramp flight.
 * Points, segments, elevations, widths, heights and tread lengths go through MM_TO_M on each call,
 * and directions are returned unchanged. Handrails and steps are wrapped once in the constructor
 * into SMCHandrail and SMCStairStep, which also convert their own values. A later change to the
 * wrapped flight's steps or handrails is therefore not reflected, while its other values are. The
 * parameterised getTreadLength converts in both directions, so callers work in one unit
 * throughout.
 */
package com.renlerex.smc.services.model;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.smc.api.model.components.StairFlight;
import com.renlerex.smc.api.model.components.StairStep;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class SMCStairFlight implements StairFlight
{
    private final com.renlerex.saf.plugins.routeplugin.stair.StairFlight stairFlight;
    private final List<Handrail> handrails;
    private final List<StairStep> steps;

    public SMCStairFlight(com.renlerex.saf.plugins.routeplugin.stair.StairFlight stairFlight)
    {
        this.stairFlight = stairFlight;
        // Both lists are built eagerly, in the order the wrapped flight returns them.
        handrails = stairFlight
            .getHandrails()
            .stream()
            .map(handrail -> new SMCHandrail(handrail))
            .collect(Collectors.toList());
        // SMCStairStep only stores its step and converts on each read, so step values are still
        // taken from the wrapped steps when called.
        steps = stairFlight
            .getSteps()
            .stream()
            .map(step -> new SMCStairStep(step))
            .collect(Collectors.toList());
    }

    public Vector3d getBottomCenterPoint()
    {
        return Converter.MM_TO_M.convert(stairFlight.getBottomCenterPoint());
    }

    public Vector3d getBottomDirection()
    {
        // The direction is passed through without conversion.
        return stairFlight.getBottomDirection();
    }

    @Override
    public double getBottomElevation()
    {
        return Converter.MM_TO_M.convert(stairFlight.getBottomElevation());
    }

    public Segment2d getBottomSegment()
    {
        return Converter.MM_TO_M.convert(stairFlight.getBottomSegment());
    }

    @Override
    public double getBottomWidth()
    {
        return Converter.MM_TO_M.convert(stairFlight.getBottomWidth());
    }

    public Collection<Handrail> getHandrails()
    {
        // Unlike getSteps, this returns the stored list itself, not a read-only view.
        return handrails;
    }

    public double getHeight()
    {
        return Converter.MM_TO_M.convert(stairFlight.getHeight());
    }

    public double getRiserHeight()
    {
        return Converter.MM_TO_M.convert(stairFlight.getRiserHeight());
    }

    public List<StairStep> getSteps()
    {
        // Callers get a read-only view, so they cannot add or remove steps, though the steps
        // themselves are the stored wrappers.
        return Collections.unmodifiableList(steps);
    }

    public Vector3d getTopCenterPoint()
    {
        return Converter.MM_TO_M.convert(stairFlight.getTopCenterPoint());
    }

    public Vector3d getTopDirection()
    {
        // The direction is passed through without conversion.
        return stairFlight.getTopDirection();
    }

    @Override
    public double getTopElevation()
    {
        return Converter.MM_TO_M.convert(stairFlight.getTopElevation());
    }

    public Segment2d getTopSegment()
    {
        return Converter.MM_TO_M.convert(stairFlight.getTopSegment());
    }

    @Override
    public double getTopWidth()
    {
        return Converter.MM_TO_M.convert(stairFlight.getTopWidth());
    }

    public double getTreadLength()
    {
        return Converter.MM_TO_M.convert(stairFlight.getTreadLength());
    }

    /**
     * The argument is turned back with M_TO_MM before the wrapped flight is queried, and the
     * result is converted with MM_TO_M. This keeps the input and output in the same units as the
     * other getters here.
     */
    public double getTreadLength(double distInRiser)
    {
        return Converter.MM_TO_M.convert(
            stairFlight.getTreadLength(Converter.M_TO_MM.convert(distInRiser)));
    }
}
