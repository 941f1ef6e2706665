/*
 * Checks a rectangular free area at the top end of a ramp. Each method looks up the top flight
 * through getRampFlight with false; without one, it yields an empty area, no baselines, an empty
 * list or the superclass elevation. The footprint is a rectangle on the flight's top segment, as
 * wide as the top width and as deep as the configured depth, facing the flight's top direction.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.ramp;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * A rectangle shaped free area in front of the top end of a ramp.
 */
@ExtensionInterface
public class RampEndRectangleRequirement extends RampRectangleRequirement
{
    private static final long serialVersionUID = 6056596455261133840L;

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent ramp)
    {
        // Stays empty when the ramp has no properties or no top flight, so nothing is checked.
        ImmutableArea footPrint = ImmutableArea.EMPTY_AREA;

        RampFlight topFlight = getRampFlight(ramp, false);
        if (topFlight != null)
        {
            footPrint = createRequirementFootPrint(topFlight);
        }
        return footPrint;
    }

    /**
     * The width argument replaces the flight's own top width; the first two points of the top
     * segment form the rectangle's base.
     */
    public ImmutableArea createRequirementFootPrint(RampFlight rampFlight, double rampTopWidth)
    {
        Point[] topSegment = rampFlight.getTopSegmentPoints();

        double topWidth = rampTopWidth;
        double rectDepth = getDepth();
        double scaleStartDistance = 0;
        Point[] outerCoords = getRectangleFootprint(topSegment[0], topSegment[1], topWidth, 
                                                    rectDepth, scaleStartDistance, rampFlight.getTopDir());

        return new ImmutableArea(AreaUtils.polygonToArea(outerCoords));
    }

    public ImmutableArea createRequirementFootPrint(RampFlight rampFlight)
    {
        return createRequirementFootPrint(rampFlight, rampFlight.getTopWidth());
    }

    /**
     * Yields a single baseline built from the top segment and the top direction, or an empty array
     * when no top flight exists.
     */
    @Override
    public Point[][] getMeasurementBaselines(IComponent ramp)
    {
        RampFlight topFlight = getRampFlight(ramp, false);
        if (topFlight != null)
        {
            Point[] baseLine = getBaselineWithDirection(topFlight.getTopSegmentPoints(), 
                                                        topFlight.getTopDir());
            return new Point[][] { baseLine };
        }
        return new Point[0][];
    }

    /**
     * The area lies at the top end, so its level is the top flight's top elevation rather than its
     * bottom elevation.
     */
    @Override
    public double getGlobalBottomElevation(IComponent ramp)
    {
        RampFlight topFlight = getRampFlight(ramp, false);
        if (topFlight != null)
        {
            return topFlight.getTopElevation();
        }
        else
        {
            return super.getGlobalBottomElevation(ramp);
        }
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("RampEndRectangleRequirement.NAME");
    }

    /**
     * Fills the resource pattern with the component's report display name.
     */
    @Override
    protected String createViolationDescription(IComponent component)
    {
        return MessageFormat.format(
            getAccessibilityResources().getString("RampEndRectangleRequirement.VIOLATION_DESCRIPTION"),
            component.getDisplayNameForReport());
    }

    /**
     * The top slabs become the violation's info components; the list is empty when there is no top
     * flight.
     */
    @Override
    protected Collection<IComponent> getInfoComponents(IComponent component)
    {
        Collection<IComponent> infoSlabs = Collections.emptyList();
        RampFlight topFlight = getRampFlight(component, false /*top*/);
        if (topFlight != null)
        {
            infoSlabs = Arrays.asList(topFlight.getTopSlabs());
        }
        return infoSlabs;
    }
}
