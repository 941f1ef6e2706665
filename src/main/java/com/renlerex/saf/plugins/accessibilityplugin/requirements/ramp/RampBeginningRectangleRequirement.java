/*
 * Checks a rectangular free area at the foot of a ramp. Each method first looks up the ramp's
 * bottom flight through getRampFlight; when that returns null, it falls back to an empty result or
 * the superclass value. With a flight, the footprint is a rectangle built on the flight's bottom
 * segment, as wide as the flight's bottom width and as deep as the configured depth, facing the
 * flight's bottom direction.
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
 * A rectangle shaped free area in front of the bottom of a ramp.
 */
@ExtensionInterface
public class RampBeginningRectangleRequirement extends RampRectangleRequirement
{
    private static final long serialVersionUID = -9066572186137174662L;

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent ramp)
    {
        // Starts empty, so a component without ramp properties or a bottom flight yields no area
        // to check.
        ImmutableArea footprint = ImmutableArea.EMPTY_AREA;

        RampFlight bottomFlight = getRampFlight(ramp, true /* get bottom flight */);
        if (bottomFlight != null)
        {
            footprint = createRequirementFootPrint(bottomFlight);
        }
        return footprint;
    }

    /**
     * The width is a separate argument, so a caller can test a width other than the flight's own;
     * only the first two points of the bottom segment are used, as the rectangle's base.
     */
    public ImmutableArea createRequirementFootPrint(RampFlight rampFlight, double rampBottomWidth)
    {
        Point[] bottomSegment = rampFlight.getBottomSegmentPoints();

        double bottomWidth = rampBottomWidth;
        double rectDepth = getDepth();
        double scaleStartDistance = 0;
        Point[] outerCoords = getRectangleFootprint(bottomSegment[0],
                                                    bottomSegment[1],
                                                    bottomWidth,
                                                    rectDepth,
                                                    scaleStartDistance,
                                                    rampFlight.getBottomDir());

        return new ImmutableArea(AreaUtils.polygonToArea(outerCoords));
    }

    public ImmutableArea createRequirementFootPrint(RampFlight rampFlight)
    {
        return createRequirementFootPrint(rampFlight, rampFlight.getBottomWidth());
    }

    /**
     * Returns one baseline, made from the bottom segment and the bottom direction, or an empty
     * array when there is no bottom flight.
     */
    @Override
    public Point[][] getMeasurementBaselines(IComponent ramp)
    {
        RampFlight bottomFlight = getRampFlight(ramp, true /* get bottom flight */);
        if (bottomFlight != null)
        {
            Point[] baseLine = getBaselineWithDirection(bottomFlight.getBottomSegmentPoints(),
                                                        bottomFlight.getBottomDir());
            return new Point[][] { baseLine };
        }
        return new Point[0][];
    }

    /**
     * The area lies at the foot of the ramp, so its level is the bottom flight's bottom elevation;
     * without a flight, the superclass decides.
     */
    @Override
    public double getGlobalBottomElevation(IComponent ramp)
    {
        RampFlight bottomFlight = getRampFlight(ramp, true /* get bottom flight */);
        if (bottomFlight != null)
        {
            return bottomFlight.getBottomElevation();
        }
        else
        {
            return super.getGlobalBottomElevation(ramp);
        }
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("RampBeginningRectangleRequirement.NAME");
    }

    /**
     * The resource pattern receives the component's report display name as its only argument.
     */
    @Override
    protected String createViolationDescription(IComponent component)
    {
        return MessageFormat.format(
            getAccessibilityResources().getString("RampBeginningRectangleRequirement.VIOLATION_DESCRIPTION"),
            component.getDisplayNameForReport());
    }

    /**
     * Reports the flight's bottom slabs as related components of a violation; the list has a fixed
     * size, and it is empty when there is no bottom flight.
     */
    @Override
    protected Collection<IComponent> getInfoComponents(IComponent component)
    {
        Collection<IComponent> infoSlabs = Collections.emptyList();
        RampFlight bottomFlight = getRampFlight(component, true /*bottom*/);
        if (bottomFlight != null)
        {
            infoSlabs = Arrays.asList(bottomFlight.getBottomSlabs());
        }
        return infoSlabs;
    }
}
