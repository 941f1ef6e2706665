package com.renlerex.smc.rule.rule242;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.geometry.algorithms.MinimumAreaRectangle;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Rectangle2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.visualization.ARGBColor;

import java.awt.Color;
import java.text.Format;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Checks that the recess next to a single {@link Component} is wide enough for its height,
 * according to the recess width profile of the rule.
 */
class RecessWidthCheck
{
    private final BuildingEnvelopeRule rule;

    // Maps the recess height to minimum recess width.
    private final SortedMap<Double, Double> profile;

    // The search distance to use in recess width evaluation (in meters).
    private final double searchDistance;

    // The maximum profile width in meters, used for collecting nearby components.
    private final double maxProfileWidth;

    // Nearby components, stored for visualizing.
    private Collection<Component> nearbyComponents = Collections.emptyList();

    /**
     * The profile and both distances are read once here, so later edits to the rule's table do not
     * affect this instance.
     */
    RecessWidthCheck(BuildingEnvelopeRule rule)
    {
        this.rule = rule;
        profile = loadProfile();
        // Search distance is the tallest profile height plus one meter. For example, heights 2.0
        // and 5.0 give 6.0. An empty profile gives 1.0, but check() returns before it is used.
        searchDistance = profile.keySet().stream().max(Double::compare).orElse(0.0) + 1.0;
        // An empty profile gives 0.0, which check() never reaches because it returns early.
        maxProfileWidth = profile.values().stream().max(Double::compare).orElse(0.0);
    }

    /**
     * Reads in the profile from the rule parameters.
     */
    private SortedMap<Double, Double> loadProfile()
    {
        // TreeMap keeps heights in ascending order, which lookupProfileWidth depends on. If two
        // rows share a height, the later row's width wins.
        SortedMap<Double, Double> profile = new TreeMap<>();
        final int widthColumn = 1;
        final int heightColumn = 0;
        ParameterTable recessPropertiesTable = rule.recessPropertiesTable.getValue();
        for (int i = 0; i < recessPropertiesTable.getRowCount(); ++i)
        {
            // Column 0 holds the height and column 1 the width. The casts and unboxing throw if a
            // cell is not a non-null Double.
            double maxHeight = (double) recessPropertiesTable.getValueAt(i, heightColumn);
            double minWidth = (double) recessPropertiesTable.getValueAt(i, widthColumn);
            profile.put(maxHeight, minWidth);
        }

        return profile;
    }

    /**
     * Returns the recess width for the given recess height from the recess width profile. The
     * profile is a piecewise constant function of the height.
     */
    private double lookupProfileWidth(double recessHeight)
    {
        // Precondition: the profile is non-empty, otherwise next() throws NoSuchElementException.
        // check() guards this.
        Double previousHeight = profile.keySet().iterator().next();
        for (Double maxHeight : profile.keySet())
        {
            // A height strictly between two consecutive keys takes the lower key's width. For
            // example, with {2.0→1.0, 5.0→2.0}, height 3.0 gives 1.0. On the first pass both
            // heights are the first key, so nothing matches.
            if (previousHeight < recessHeight && recessHeight < maxHeight)
            {
                return profile.get(previousHeight);
            }
            previousHeight = maxHeight;
        }

        // Heights above the tallest key use that key's width.
        Double maxHeight = profile.keySet().stream().max(Double::compare).get();
        if (recessHeight > maxHeight)
        {
            return profile.get(maxHeight);
        }

        // Value 0 meaning no passing recess can be found
        return 0;
    }

    /**
     * Returns an optional {@link Result} for a failing recess width check.
     *
     * If the recess width profile table is empty, then the optional with empty result is returned
     * and the recess width check skipped.
     */
    Optional<Result> check(Component component, ResultFactory resultFactory)
    {
        // An empty table skips the check and also keeps lookupProfileWidth from running on an
        // empty map.
        if (profile.keySet().isEmpty())
        {
            return Optional.empty();
        }

        Optional<RecessMeasure> recessMeasureOptional = measureRecess(component);
        if (recessMeasureOptional.isPresent())
        {
            RecessMeasure recessMeasure = recessMeasureOptional.get();

            // The offset along the scanned segment serves as the recess height.
            double recessHeight = recessMeasure.getOffset();
            double recessWidth = recessMeasure.getWidth();
            double profileWidth = lookupProfileWidth(recessHeight);

            // Only a strictly narrower recess fails, so a profile width of 0 never produces a
            // result.
            if (recessWidth < profileWidth)
            {
                RuleResources ruleResources = RuleResources.of(rule);
                Format format = PropertyType.LENGTH.getFormat();

                // The key is built from the GUID, so each component yields at most one recess
                // result.
                return Optional.of(resultFactory.create(
                    ruleResources.getString("Result.RecessIsTooNarrow.Name"),
                    ruleResources.getString("Result.RecessIsTooNarrow.Description",
                                            component.getGUID(),
                                            format.format(recessWidth),
                                            format.format(profileWidth))
                ).withCustomUniqueKey("RecessCheck_" + component.getGUID())
                    .withVisualization(visualization -> {
                        final double COMPONENT_HIGHLIGHT_OPACITY = 0.7;
                        // The lambda reads the nearbyComponents field when it runs, so it shows
                        // whatever the latest measureRecess call stored.
                        visualization.addComponents(nearbyComponents, COMPONENT_HIGHLIGHT_OPACITY);
                        visualization.addComponentWithColor(component, ARGBColor.create(Color.RED));
                    }));
            }
        }

        return Optional.empty();
    }

    /**
     * Measures recess height and width of the given component.
     */
    private Optional<RecessMeasure> measureRecess(Component component)
    {
        // The centroid and shorter side of this rectangle define where the recess starts and which
        // way it runs.
        MRectangle2d minimumRectangle =
            MinimumAreaRectangle.of(component.getFootprint().getOutline().getVertices());

        // Without an adjacent space there is no measure, and nearbyComponents keeps the value from
        // an earlier call.
        Optional<Vector2d> intoRecessDirectionOptional = findRecessDirection(component, minimumRectangle);
        if (!intoRecessDirectionOptional.isPresent())
        {
            return Optional.empty();
        }

        // Nearby components are used for computing recess width and collected for visualization.
        nearbyComponents = findNearbyComponents(component);
        Collection<Polygon2d> outlines = collectOutlines(nearbyComponents);

        return computeRecessSpan(
            minimumRectangle, intoRecessDirectionOptional.get(), outlines, this.searchDistance, this.maxProfileWidth);
    }

    /**
     * Collects nearby components that are not spaces or openings. Needed for finding the recess
     * width.
     */
    private Collection<Component> findNearbyComponents(Component component)
    {
        // The box grows by the larger of the two distances, so probes both along and across the
        // recess can reach the collected outlines. Spaces and openings are excluded so their
        // outlines never stop a probe.
        ComponentFilter filter =
            AABBIntersectionFilter.ofComponentBounds(component, Math.max(searchDistance, maxProfileWidth), 0)
                .and(c -> {
                    ComponentType type = c.getComponentType();
                    return !type.equals(ComponentType.SPACE) && !type.equals(ComponentType.OPENING);
                });

        return rule.getTargetModel().getComponents(filter);
    }

    /**
     * Collects polygon outlines from a collection of components.
     */
    private Collection<Polygon2d> collectOutlines(Collection<Component> components)
    {
        return components.stream()
                         .map(c -> c.getFootprint().getOutline())
                         .collect(Collectors.toList());
    }

    /**
     * Finds the unit vector pointing into the recess for the given component. The closest space
     * near the component is looked up, and the direction runs along the shorter side of the
     * minimum rectangle, away from the end that is nearer to the centroid of the space footprint.
     *
     * <p>The recess height is always measured from the centroid of the minimum rectangle of a
     * component.
     */
    private Optional<Vector2d> findRecessDirection(Component component,
                                                   Rectangle2d minimumRectangle)
    {
        // Search for spaces adjacent to the component within a small distance.
        final double SEARCH_DISTANCE = 0.5;
        // The component bounds are grown by 0.5 m to find spaces.
        ComponentFilter filter = AABBIntersectionFilter.ofComponentBounds(component, SEARCH_DISTANCE, 0)
                    .and(ComponentFilter.componentTypeIs(ComponentType.SPACE));

        Collection<Component> adjacentSpaces = rule.getTargetModel().getComponents(filter);

        double closestDistance = Double.MAX_VALUE;
        Component closestSpace = null;

        // Grab the closest space that's adjacent to the component.
        for (Component space : adjacentSpaces)
        {
            // Squared distance is enough for comparing. On a tie, the first space found is kept.
            double distance = space.getFootprint().getOutline().distanceSquared(minimumRectangle);
            if (distance < closestDistance)
            {
                closestDistance = distance;
                closestSpace = space;
            }
        }

        // If no adjacent spaces were found, stop the check.
        if (closestSpace == null)
        {
            return Optional.empty();
        }

        Vector2d spaceCenter = closestSpace.getFootprint().getOutline().getCentroid();
        Segment2d rectangleHeadSegment = minimumRectangle.getShorterRectangleSegment();
        Vector2d startPoint = rectangleHeadSegment.getStartPoint();
        Vector2d endPoint = rectangleHeadSegment.getEndPoint();

        MVector2d intoRecessDirection;
        // The direction points from the end nearer the space centroid toward the farther end, that
        // is, away from the space.
        if (spaceCenter.distanceSquared(startPoint) <
            spaceCenter.distanceSquared(endPoint))
        {
            intoRecessDirection = endPoint.subtract(startPoint).normalize();
        }
        else
        {
            intoRecessDirection = startPoint.subtract(endPoint).normalize();
        }

        return Optional.of(intoRecessDirection);
    }

    /**
     * Measures the recess next to the given minimum rectangle. A segment of the search distance is
     * cast into the recess starting beyond the rectangle; if it hits nearby outlines, it is first
     * refined. The recess width is then scanned along this segment.
     *
     * @param minimumRectangle
     *     The minimum rectangle for the component.
     * @param intoRecessDirection
     *     The computed direction that points from the component inside the found recess.
     * @param nearbyOutlines
     *     Outlines of nearby components to collide with the recess boundary.
     * @param searchDistance
     *     Search distance for finding the recess (in meters).
     * @param maximalWidth
     *     The maximum profile width (in meters).
     *
     * @return optional with recess measure if a recess is found; empty optional otherwise.
     */
    @VisibleForTesting
    static Optional<RecessMeasure> computeRecessSpan(Rectangle2d minimumRectangle,
                                                     Vector2d intoRecessDirection,
                                                     Collection<Polygon2d> nearbyOutlines,
                                                     double searchDistance,
                                                     double maximalWidth)
    {
        // The segment starts beyond the rectangle and has length searchDistance.
        Segment2d recessHeight = createInitialSegment(minimumRectangle, intoRecessDirection, searchDistance);

        Collection<Vector2d> intersections = intersectingEdges(recessHeight, nearbyOutlines);
        // If nothing crosses the segment, the whole segment is scanned. Otherwise it is first
        // shortened by refineSegment.
        if (intersections.isEmpty())
        {
            return scanRecessWidth(recessHeight, maximalWidth, nearbyOutlines);
        }
        else
        {
            return scanRecessWidth(refineSegment(recessHeight, intersections, searchDistance, nearbyOutlines),
                                   maximalWidth, nearbyOutlines);
        }
    }

    /**
     * Runs the recess width test starting from a ten equidistant recess offsets along the recess offset
     * segment. Note, that the default recess offset segment is the centered segment starting at
     * component minimum rectangle.
     */
    private static Optional<RecessMeasure> scanRecessWidth(Segment2d recessOffset,
                                                           double maximalWidth,
                                                           Collection<Polygon2d> nearbyOutlines)
    {
        // Probes sit at fractions 0.0 to 0.9, so the segment end is never probed. On a 6 m segment
        // the offsets are 0, 0.6, …, 5.4.
        final int STEPS = 10;

        double minimalWidth = Double.MAX_VALUE;
        double minimalOffset = 0.0;
        double heightSpan = recessOffset.getLength();

        for (int stepIndex = 0; stepIndex < STEPS; ++stepIndex)
        {
            double hitPointFraction = (double) stepIndex / STEPS;
            Segment2d widthSegment = probeSegment(recessOffset, hitPointFraction, maximalWidth, nearbyOutlines);

            // This records the last probed offset, not the offset where the minimum width was
            // seen.
            minimalOffset = heightSpan * hitPointFraction;
            minimalWidth = Math.min(minimalWidth, widthSegment.getLength());

            // An unobstructed probe is 2 × maximalWidth long, and 1.99 allows for rounding. An
            // open probe means the recess has ended. If the very first probe is open, there is no
            // recess at all.
            if (widthSegment.getLength() >= (1.99 * maximalWidth))
            {
                if (stepIndex == 0)
                {
                    return Optional.empty();
                }
                break;
            }
        }

        // If no probe is open, the offset is 0.9 of the span.
        return Optional.of(new RecessMeasure(minimalOffset, minimalWidth));
    }

    /**
     * Replaces the default recess offset segment with a segment that starts where a width probe,
     * taken halfway to the nearest boundary point, crosses the default segment and runs to the
     * probe end farther from that crossing.
     */
    private static Segment2d refineSegment(Segment2d defaultSegment,
                                           Collection<Vector2d> recessBoundaryPoints,
                                           double maximalWidth,
                                           Collection<Polygon2d> nearbyOutlines)
    {
        // Precondition: at least one boundary point. computeRecessSpan calls this only when
        // intersections exist.
        Vector2d nearestBoundaryIntersection = recessBoundaryPoints.stream()
            .min((p, q) -> Double.compare(defaultSegment.getStartPoint().distanceSquared(p),
                                          defaultSegment.getStartPoint().distanceSquared(q)))
            .get();

        // The probe is placed halfway to the nearest hit. A hit 4 m along a 6 m segment gives 4 /
        // 6 / 2 ≈ 0.333, so the probe sits 2 m from the start.
        double hitPointFraction = defaultSegment.getStartPoint().distance(nearestBoundaryIntersection) /
                                  defaultSegment.getLength() / 2.0;

        Segment2d widthSegment = probeSegment(defaultSegment, hitPointFraction, maximalWidth, nearbyOutlines);

        // If the probe does not cross the default segment, its start point is used instead.
        Vector2d recessBoundaryPoint =
            widthSegment.intersect(defaultSegment).orElse(MVector2d.create(defaultSegment.getStartPoint()));

        Vector2d boundaryCollisionPoint;
        // The refined segment runs toward the probe end farther from the crossing.
        if (widthSegment.getStartPoint().distanceSquared(recessBoundaryPoint) >
            widthSegment.getEndPoint().distanceSquared(recessBoundaryPoint))
        {
            boundaryCollisionPoint = widthSegment.getStartPoint();
        }
        else
        {
            boundaryCollisionPoint = widthSegment.getEndPoint();
        }

        return MSegment2d.create(recessBoundaryPoint, boundaryCollisionPoint);
    }

    /**
     * Casts a segment perpendicular to the given segment at the given fraction of its length,
     * reaching up to the given distance to both sides and clipped at the nearest outline edges.
     */
    private static Segment2d probeSegment(Segment2d defaultSegment,
                                          double hitPointFraction,
                                          double distance,
                                          Collection<Polygon2d> nearbyOutlines)
    {
        Vector2d centeredSegment = defaultSegment.getEndPoint().subtract(defaultSegment.getStartPoint());

        MVector2d perpendicularDirection =
            MVector2d.create(-centeredSegment.getY(), centeredSegment.getX()).normalize();

        MVector2d measurePoint = MVector2d.create(defaultSegment.getStartPoint());
        measurePoint.interpolateInPlace(defaultSegment.getEndPoint(), hitPointFraction);

        // Each half-probe has length distance, one on each side of the measure point.
        MVector2d measurePointNegative = MVector2d.create(perpendicularDirection);
        measurePointNegative.scaleInPlace(distance);
        MVector2d measurePointEndNegative = measurePoint.add(measurePointNegative);
        MSegment2d widthSegmentNegative = MSegment2d.create(measurePoint, measurePointEndNegative);

        MVector2d measurePointPositive = MVector2d.create(perpendicularDirection);
        measurePointPositive.scaleInPlace(distance);
        measurePointPositive.negateInPlace();
        MVector2d measurePointEndPositive = measurePoint.add(measurePointPositive);
        MSegment2d widthSegmentPositive = MSegment2d.create(measurePoint, measurePointEndPositive);

        Collection<Vector2d> boundaryIntersectionsAtNegative = intersectingEdges(widthSegmentNegative, nearbyOutlines);
        Collection<Vector2d> boundaryIntersectionsAtPositive = intersectingEdges(widthSegmentPositive, nearbyOutlines);

        // With no hits, the probe spans the full 2 × distance, which scanRecessWidth reads as
        // open.
        if (boundaryIntersectionsAtNegative.isEmpty() && boundaryIntersectionsAtPositive.isEmpty())
        {
            return MSegment2d.create(measurePointEndNegative, measurePointEndPositive);
        }

        Comparator<Vector2d> comparator =
            (p, q) -> Double.compare(measurePoint.distanceSquared(p), measurePoint.distanceSquared(q));

        // Adding the far end means a side with no hit keeps its full length, and min() always has
        // an element.
        boundaryIntersectionsAtPositive.add(measurePointEndPositive);
        Vector2d endPositive = boundaryIntersectionsAtPositive.stream().min(comparator).get();

        boundaryIntersectionsAtNegative.add(measurePointEndNegative);
        Vector2d endNegative = boundaryIntersectionsAtNegative.stream().min(comparator).get();

        return MSegment2d.create(endNegative, endPositive);
    }

    private static Collection<Vector2d> intersectingEdges(Segment2d segment,
                                                          Collection<Polygon2d> nearbyOutlines)
    {

        // This gathers all edge crossings from every outline, unsorted.
        return nearbyOutlines.stream()
            .flatMap(outline -> outline.intersectEdges(segment).stream())
            .collect(Collectors.toList());
    }

    /**
     * Creates the segment of the given length in the recess direction, starting from the rectangle
     * centroid moved by at least the length of the shorter rectangle side.
     */
    private static Segment2d createInitialSegment(Rectangle2d minimumRectangle,
                                                  Vector2d intoRecessDirection,
                                                  double offset)
    {
        final double MINIMUM_OFFSET = 0.3;

        MVector2d jumpOverRecessHeader = MVector2d.create(intoRecessDirection);
        // The shift is at least 0.3 m. A shorter side of 0.2 m still shifts by 0.3 m, while a side
        // of 0.5 m shifts by 0.5 m.
        jumpOverRecessHeader.scaleInPlace(Math.max(MINIMUM_OFFSET, minimumRectangle.getShorterRectangleSegmentLength()));

        MVector2d recessStartPoint = minimumRectangle.getCentroid().add(jumpOverRecessHeader);

        MVector2d measurePointDisplacement = MVector2d.create(intoRecessDirection);
        measurePointDisplacement.scaleInPlace(offset);

        return MSegment2d.create(recessStartPoint,
                                 recessStartPoint.add(measurePointDisplacement));
    }

    /**
     * Contains the evaluated offset along the recess offset segment and minimal span width
     * measured from recess offset at 0 to maximal offset.
     */
    static class RecessMeasure
    {
        /**
         * Offset in meters from the start of the scanned segment.
         */
        private final double offset;
        private final double width;


        RecessMeasure(double offset, double width)
        {
            this.offset = offset;
            this.width = width;
        }

        double getOffset()
        {
            return offset;
        }


        double getWidth()
        {
            return width;
        }
    }
}
