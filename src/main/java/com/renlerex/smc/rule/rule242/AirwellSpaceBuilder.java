/*
 * Sorts spaces by bottom elevation and puts each one into the first group that already holds a
 * space whose plan outline intersects its own, or starts a new group. Each group is then
 * summarised into a RecessSearchContext. The summary follows the highest top seen so far to detect
 * vertical gaps, and keeps the smallest footprint width and area over the group. A missing or
 * empty footprint forces both of those to zero.
 */
package com.renlerex.smc.rule.rule242;

import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Groups airwell spaces into vertical airwells: spaces whose footprints overlap in plan form one
 * airwell, stacked from the lowest up. Each airwell is described for
 * {@link VerticalAirwellValidator} as a context holding, in the order the validator reads them,
 * its height, its narrowest width, its smallest area and whether its spaces stack without gaps.
 */
final class AirwellSpaceBuilder
{
    /**
     * The gap in meters allowed between a space's top and the bottom of the space above it.
     */
    private static final double STACKING_TOLERANCE = 0.01;

    Collection<RecessSearchContext> build(Collection<Component> spaces)
    {
        List<Component> sorted = new ArrayList<>(spaces);
        // Sorting first makes each group's first space its lowest, and describe relies on this for
        // the bottom elevation and the starting top.
        sorted.sort(Comparator.comparingDouble(Component::getGlobalBottomElevation));
        List<List<Component>> airwells = new ArrayList<>();
        for (Component space : sorted)
        {
            // A space joins only the first matching group, even if it overlaps spaces in several
            // groups, and groups are never merged. Matching any member, not just the last, lets a
            // space attach to a lower space across a gap.
            airwells.stream()
                    .filter(airwell -> airwell.stream().anyMatch(other -> overlapInPlan(space, other)))
                    .findFirst()
                    .orElseGet(() -> {
                        // The new group is added to the list before the space is put into it, so
                        // later spaces can match it.
                        List<Component> airwell = new ArrayList<>();
                        airwells.add(airwell);
                        return airwell;
                    })
                    .add(space);
        }
        return airwells.stream().map(AirwellSpaceBuilder::describe).toList();
    }

    private static RecessSearchContext describe(List<Component> airwell)
    {
        boolean contiguous = true;
        // Starts from the lowest space's top; the gap test skips this space because i is 0.
        double top = airwell.get(0).getGlobalTopElevation();
        // MAX_VALUE only seeds the minimum, and the first space always replaces it, either with a
        // size or with 0.
        double width = Double.MAX_VALUE;
        double area = Double.MAX_VALUE;
        for (int i = 0; i < airwell.size(); i++)
        {
            Component space = airwell.get(i);
            // A gap larger than 0.01 m marks the airwell as not contiguous. A space starting at
            // 3.00 above a top of 2.98 passes, while one starting at 3.05 does not.
            if (i > 0 && space.getGlobalBottomElevation() > top + STACKING_TOLERANCE)
            {
                contiguous = false;
            }
            // Keeping the highest top seen, rather than the previous space's top, lets overlapping
            // spaces of unequal height stack without a false gap.
            top = Math.max(top, space.getGlobalTopElevation());
            Area footprint = footprintArea(space);
            // A space without a usable footprint sets the airwell's width and area to 0, and later
            // spaces can't raise them again because min keeps the 0.
            if (footprint == null || footprint.isEmpty())
            {
                width = 0;
                area = 0;
            }
            else
            {
                // The width is the shorter side of the footprint's minimum bounding rectangle.
                width = Math.min(width, footprint.getMinimumBoundingRectangle().getShorterRectangleSegmentLength());
                area = Math.min(area, footprint.getSize());
            }
        }
        // The height runs from the lowest bottom to the highest top, with any gaps counted in.
        double height = top - airwell.get(0).getGlobalBottomElevation();
        return new RecessSearchContext(airwell, height, width, area, contiguous);
    }

    private static boolean overlapInPlan(Component space, Component other)
    {
        Footprint first = space.getFootprint();
        Footprint second = other.getFootprint();
        // A space without a footprint or outline overlaps nothing, so it always starts its own
        // airwell.
        return first != null && second != null && first.getOutline() != null && second.getOutline() != null
                && first.getOutline().intersects(second.getOutline());
    }

    private static Area footprintArea(Component space)
    {
        Footprint footprint = space.getFootprint();
        return footprint == null ? null : footprint.getArea();
    }
}
