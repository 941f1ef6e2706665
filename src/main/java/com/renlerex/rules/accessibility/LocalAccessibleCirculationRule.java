/*
 * Checks each space for an accessible circulation path and reports, per space, the problems it
 * finds. check builds an AccessibleCirculation from the space, the elevation band and the obstacle
 * filter, then may subtract door swings and splits it into partitions at the required path width.
 * With no partition it stops after a NoPath report; otherwise it runs the enabled checks for
 * doors, corridor ends and component connections. Every finding goes through report, which files a
 * Problem under a category named by its type. initialize must have run before check, because all
 * parameter fields are assigned there.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleCirculation;
import com.renlerex.saf.plugins.accessibilityplugin.AccessiblePartition;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Checks the local accessible circulation of each space: a free path of the required width
 * between the obstacles, reachable doors, turning space at the ends of corridors and components
 * connected by the path.
 */
public class LocalAccessibleCirculationRule extends RuleLogic
{
    /**
     * Step by which the turning space is moved back from the end of a corridor.
     */
    private static final double END_SEARCH_STEP = 50.0;

    /**
     * A part of the path counts as a corridor, with two ends, when it is this many times longer
     * than wide.
     */
    private static final double CORRIDOR_ELONGATION = 2.0;

    /**
     * How the components of the connection check must be connected.
     */
    public enum ComponentConnectionCheckType implements EnumerationParameter.EnumerationParameterItem
    {
        /**
         * Each component of filter A touches the accessible path.
         */
        COMPONENTS_CONNECTED_TO_PATH,
        /**
         * Each component of filter A reaches a component of filter B along the accessible path.
         */
        TWO_COMPONENTS_CONNECTED_BY_PATH;

        @Override
        public String getDisplayName()
        {
            // Looks up the label under the key "ComponentConnectionCheckType." plus the constant
            // name plus ".NAME", resolved against this rule class, e.g.
            // "ComponentConnectionCheckType.TWO_COMPONENTS_CONNECTED_BY_PATH.NAME".
            return RuleLogic.getString(LocalAccessibleCirculationRule.class,
                "ComponentConnectionCheckType." + name() + ".NAME");
        }
    }

    /**
     * The parameter fields stay null until initialize assigns them, and every check reads its
     * values from them at the time of the call.
     */
    FilterParameter spaceFilterParameter;
    BooleanParameter spaceFilterToggleParameter;
    FilterParameter obstacleFilterParameter;
    LengthMeasureParameter requirementParameter;
    BooleanParameter checkElevationRangeParameter;
    LengthMeasureParameter lowerElevationParameter;
    LengthMeasureParameter upperElevationParameter;
    BooleanParameter checkDoorSwingParameter;
    /**
     * With the door swing subtracted: the opened door panel also has to stay clear.
     */
    BooleanParameter additionalRequirementParameter;
    BooleanParameter checkDoorsParameter;
    BooleanParameter doorFilterToggleParameter;
    FilterParameter doorFilterParameter;
    BooleanParameter checkEndOfCorridorParameter;
    BooleanParameter checkDoorsNearCorridorEndParameter;
    LengthMeasureParameter maxDoorDistanceToCorridorEndParameter;
    LengthMeasureParameter corridorEndWidthParameter;
    LengthMeasureParameter corridorEndDepthParameter;
    LengthMeasureParameter corridorEndClearanceParameter;
    LengthMeasureParameter corridorEndSpaceParameter;
    BooleanParameter excludeEndsNearComponentParameter;
    FilterParameter excludedEndsFilterParameter;
    BooleanParameter checkComponentsConnectedParameter;
    EnumerationParameter componentConnectionCheckTypeParameter;
    /**
     * Largest distance between a component and the path for the component to count as connected.
     */
    LengthMeasureParameter componentConnectionParameter;
    FilterParameter connectedComponentsAFilterParameter;
    FilterParameter connectedComponentsBFilterParameter;

    @Override
    public void initialize()
    {
        // Each string is the parameter's key, and the declared type decides which getter (filter,
        // boolean, length or enumeration) yields a meaningful value later.
        spaceFilterParameter = initializeParameter("rpSpaceFilter", ParameterType.FILTER);
        spaceFilterToggleParameter = initializeParameter("rpUseSpaceFilter", ParameterType.BOOLEAN);
        obstacleFilterParameter = initializeParameter("rpObstacleFilter", ParameterType.FILTER);
        requirementParameter = initializeParameter("rpPathWidth", ParameterType.LENGTH_MEASURE);
        checkElevationRangeParameter = initializeParameter("rpCheckElevationRange", ParameterType.BOOLEAN);
        lowerElevationParameter = initializeParameter("rpLowerElevation", ParameterType.LENGTH_MEASURE);
        upperElevationParameter = initializeParameter("rpUpperElevation", ParameterType.LENGTH_MEASURE);
        checkDoorSwingParameter = initializeParameter("rpSubtractDoorSwings", ParameterType.BOOLEAN);
        additionalRequirementParameter = initializeParameter("rpIncludeOpenedDoorPanels", ParameterType.BOOLEAN);
        checkDoorsParameter = initializeParameter("rpCheckDoors", ParameterType.BOOLEAN);
        doorFilterToggleParameter = initializeParameter("rpUseDoorFilter", ParameterType.BOOLEAN);
        doorFilterParameter = initializeParameter("rpDoorFilter", ParameterType.FILTER);
        checkEndOfCorridorParameter = initializeParameter("rpCheckEndOfCorridor", ParameterType.BOOLEAN);
        checkDoorsNearCorridorEndParameter = initializeParameter("rpCheckDoorsNearCorridorEnd", ParameterType.BOOLEAN);
        maxDoorDistanceToCorridorEndParameter = initializeParameter("rpMaxDoorDistanceToCorridorEnd",
            ParameterType.LENGTH_MEASURE);
        corridorEndWidthParameter = initializeParameter("rpCorridorEndWidth", ParameterType.LENGTH_MEASURE);
        corridorEndDepthParameter = initializeParameter("rpCorridorEndDepth", ParameterType.LENGTH_MEASURE);
        corridorEndClearanceParameter = initializeParameter("rpCorridorEndClearance", ParameterType.LENGTH_MEASURE);
        corridorEndSpaceParameter = initializeParameter("rpCorridorEndSpace", ParameterType.LENGTH_MEASURE);
        excludeEndsNearComponentParameter = initializeParameter("rpExcludeEndsNearComponent", ParameterType.BOOLEAN);
        excludedEndsFilterParameter = initializeParameter("rpExcludedEndsFilter", ParameterType.FILTER);
        checkComponentsConnectedParameter = initializeParameter("rpCheckComponentsConnected", ParameterType.BOOLEAN);
        // The enumeration is built from the two ComponentConnectionCheckType constants, so its
        // items map back to them by name in getCheckComponentsConnectionType.
        componentConnectionCheckTypeParameter = initializeParameter("rpComponentConnectionCheckType",
            ParameterType.ENUMERATION.createForEnum(ComponentConnectionCheckType.values()));
        componentConnectionParameter = initializeParameter("rpComponentConnectionDistance",
            ParameterType.LENGTH_MEASURE);
        connectedComponentsAFilterParameter = initializeParameter("rpConnectedComponentsAFilter", ParameterType.FILTER);
        connectedComponentsBFilterParameter = initializeParameter("rpConnectedComponentsBFilter", ParameterType.FILTER);
    }

    /**
     * Converts the selected item back through its toString and valueOf, so a stored item only maps
     * when its text equals a constant name; any runtime failure falls back to the path-only check
     * instead of failing the rule.
     */
    ComponentConnectionCheckType getCheckComponentsConnectionType()
    {
        try {
            return ComponentConnectionCheckType.valueOf(
                componentConnectionCheckTypeParameter.getEnumValue().getSelectedItem().toString());
        } catch (RuntimeException e) {
            // No selection, or a stored name that is no constant.
            return ComponentConnectionCheckType.COMPONENTS_CONNECTED_TO_PATH;
        }
    }

    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        // Only SSpace entities are handed to check, which still guards the type itself.
        return SSpace.class;
    }

    @Override
    public ComponentFilter getEntityFilter()
    {
        // With the toggle off the user's space filter is ignored and every SSpace is checked.
        if (spaceFilterToggleParameter.getBooleanValue()) {
            return spaceFilterParameter.getFilter();
        }
        return component -> component instanceof SSpace;
    }

    @Override
    public EvaluationPossibleState isEvaluationPossible()
    {
        // A comment is only asked for when the space filter is in use; evaluation counts as
        // possible exactly when the trimmed comment is blank, so any text from the filter both
        // blocks evaluation and explains why.
        String comment = spaceFilterToggleParameter.getBooleanValue()
            ? ConstraintUtils.getCommonIrrelevantComment(spaceFilterParameter).trim()
            : "";
        return new EvaluationPossibleState(comment.isBlank(), comment);
    }

    @Override
    public void check(Entity entity)
    {
        // Non-space entities are ignored; the pattern binds space for the rest of the method.
        if (!(entity instanceof SSpace space)) {
            return;
        }
        double pathWidth = requirementParameter.getDoubleValue();
        boolean range = checkElevationRangeParameter.getBooleanValue();
        // With the range check off, the parameters' default values still bound the elevation band,
        // so obstacles are always taken from some band rather than from every height.
        double lower = range ? lowerElevationParameter.getDoubleValue() : lowerElevationParameter.getDefaultValue();
        double upper = range ? upperElevationParameter.getDoubleValue() : upperElevationParameter.getDefaultValue();
        // The filter is fetched on each test, so the predicate reads the parameter's current
        // filter rather than one captured here.
        Predicate<SEntity> obstacles = obstacle -> obstacleFilterParameter.getFilter().accept(obstacle);

        AccessibleCirculation circulation = AccessibleCirculation.compute(space, lower, upper, obstacles);
        // Doors are gathered before the swing step because that step receives membership in this
        // list as its predicate, so the door filter also limits which doors it is given.
        List<SDoor> doors = getDoors(space);
        if (checkDoorSwingParameter.getBooleanValue()) {
            circulation = circulation.minusDoorSwing(doors::contains, additionalRequirementParameter.getBooleanValue());
        }

        // Partitions are taken at the required width; an empty list reports NoPath with the
        // obstacles and ends the check, because later steps need at least one partition.
        List<AccessiblePartition> partitions = circulation.getAccessiblePartitions(pathWidth).partitions();
        if (partitions.isEmpty()) {
            report("NoPath", space, circulation.getObstacles(), pathWidth);
            return;
        }
        // More than one partition reports SplitPath but carries on, so each partition is still
        // checked for ends and connections.
        if (partitions.size() > 1) {
            report("SplitPath", space, circulation.getObstacles(), pathWidth);
        }

        // The door check uses the circulation narrowed to the path width, while corridor ends
        // below test the full circulation area.
        AccessibleCirculation path = circulation.forPathWidth(pathWidth);
        if (checkDoorsParameter.getBooleanValue()) {
            checkDoors(space, path, doors, pathWidth);
        }
        // Both options share one turning-space test per partition, so the partitions are walked
        // when either is on.
        if (checkEndOfCorridorParameter.getBooleanValue() || checkDoorsNearCorridorEndParameter.getBooleanValue()) {
            for (AccessiblePartition partition : partitions) {
                checkCorridorEnds(space, circulation, partition, doors);
            }
        }
        if (checkComponentsConnectedParameter.getBooleanValue()) {
            checkConnections(space, partitions);
        }
    }

    /**
     * The doors in the openings of the space, those of the door filter only when it is on.
     */
    private List<SDoor> getDoors(SSpace space)
    {
        // Openings are gathered first and their door fills taken from them; the TreeSet drops a
        // door reached through more than one opening and orders the doors by their natural
        // ordering, which keeps report order stable.
        Set<SOpening> openings = new HashSet<>();
        ConstructionUtils.getSpaceOpenings(space, openings);
        Set<SDoor> doors = new TreeSet<>();
        ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
        List<SDoor> result = new ArrayList<>();
        for (SDoor door : doors) {
            if (!doorFilterToggleParameter.getBooleanValue() || doorFilterParameter.getFilter().accept(door)) {
                result.add(door);
            }
        }
        return result;
    }

    private void checkDoors(SSpace space, AccessibleCirculation path, List<SDoor> doors, double pathWidth)
    {
        // An unreachable door is reported at the required width; only a reached door is tested for
        // width, and then the reported value is its best clear width rather than the requirement.
        for (SDoor door : doors) {
            AccessibleCirculation.EntranceAccessibilityChecker checker = path.entranceAccessibilityChecker(door);
            if (checker.checkIfInaccessible()) {
                report("DoorNotReached", space, List.of(door), pathWidth);
            } else if (checker.checkIfTooNarrow(pathWidth)) {
                report("DoorTooNarrow", space, List.of(door), checker.getEntranceBestClearWidth());
            }
        }
    }

    /**
     * A partition longer than wide is a corridor whose ends are the middles of the short sides of
     * its bounding box. At an end, a turning space of the corridor end width and depth, grown by
     * the clearance, must fit within the corridor end space from the end.
     */
    private void checkCorridorEnds(SSpace space, AccessibleCirculation circulation, AccessiblePartition partition,
                                   List<SDoor> doors)
    {
        // The elongation test treats a shorter side below 1 as 1; e.g. a 600 by 150 box passes
        // since 600 is at least 2 times 150, while 250 by 150 does not and is skipped.
        Point[] box = RotatingCalipers.minimumAreaBoundingBox2D(partition.line());
        double longer = RotatingCalipers.getLongerBoundingBoxSegmentLength(box);
        double shorter = RotatingCalipers.getShorterBoundingBoxSegmentLength(box);
        if (longer < CORRIDOR_ELONGATION * Math.max(shorter, 1.0)) {
            return;
        }
        Point[] side = RotatingCalipers.getLongerBoundingBoxSegment(box);
        // Unit vector along the longer side, used to place both ends and to turn the test
        // rectangle.
        double dx = (side[1].x - side[0].x) / longer;
        double dy = (side[1].y - side[0].y) / longer;
        Point center = new Point();
        // The box centre is the mean of its four corners, so each end lies half the longer length
        // from it along the axis.
        for (int i = 0; i < 4; i++) {
            center.add(box[i]);
        }
        center.scale(0.25);

        // One copy serves both ends; hasTurningSpace subtracts this area from its rectangle and
        // leaves the copy itself unchanged.
        Area area = circulation.getAreaCopy();
        for (int direction : new int[] { 1, -1 }) {
            Point end = new Point(center.x + direction * dx * longer / 2, center.y + direction * dy * longer / 2, center.z);
            // An end near an excluded component is skipped for both the turning-space report and
            // the door report.
            if (excludeEndsNearComponentParameter.getBooleanValue() && isNearExcludedComponent(end)) {
                continue;
            }
            // Flipping the sign of the axis makes the rectangle extend back into the corridor from
            // whichever end is tested.
            boolean turningSpace = hasTurningSpace(area, end, direction * dx, direction * dy);
            if (checkEndOfCorridorParameter.getBooleanValue() && !turningSpace) {
                report("NoTurningSpace", space, List.of(), corridorEndWidthParameter.getDoubleValue());
            }
            // Doors only matter at an end without turning space, and each door within the maximum
            // distance is reported on its own.
            if (checkDoorsNearCorridorEndParameter.getBooleanValue() && !turningSpace) {
                double maximum = maxDoorDistanceToCorridorEndParameter.getDoubleValue();
                for (SDoor door : doors) {
                    if (distanceTo(door, end) <= maximum) {
                        report("DoorNearCorridorEnd", space, List.of(door), maximum);
                    }
                }
            }
        }
    }

    /**
     * Grows width and depth by the clearance on both sides, then slides a rectangle of that size
     * back along the axis in 50-unit steps; e.g. width 150, depth 150 and clearance 10 give 170 by
     * 170, and with a space of 300 the far side is tried at 170, 220 and 270 back from the end.
     */
    private boolean hasTurningSpace(Area area, Point end, double dx, double dy)
    {
        double clearance = corridorEndClearanceParameter.getDoubleValue();
        double width = corridorEndWidthParameter.getDoubleValue() + 2 * clearance;
        double depth = corridorEndDepthParameter.getDoubleValue() + 2 * clearance;
        // Taking at least the depth keeps the loop running at least once when the space parameter
        // is smaller.
        double reach = Math.max(corridorEndSpaceParameter.getDoubleValue(), depth);
        double angle = Math.atan2(dy, dx);
        // The extra 0.5 lets a step landing on the reach itself still be tried despite rounding.
        for (double back = depth; back <= reach + 0.5; back += END_SEARCH_STEP) {
            // A rectangle along the corridor axis, its far side back from the end.
            Rectangle2D local = new Rectangle2D.Double(-back, -width / 2, depth, width);
            // Translating and then rotating maps local x onto the corridor axis with the end at
            // the origin, so negative x lies inside the corridor.
            AffineTransform toModel = AffineTransform.getTranslateInstance(end.x, end.y);
            toModel.rotate(angle);
            Area rectangle = new Area(toModel.createTransformedShape(local));
            rectangle.subtract(area);
            // The part of the rectangle outside the circulation must stay below 1 square unit,
            // which absorbs slivers from rounding along shared edges.
            if (AreaUtils.getArea(rectangle) < 1.0) {
                return true;
            }
        }
        return false;
    }

    private boolean isNearExcludedComponent(Point end)
    {
        // A component counts as near when within the corridor end clearance plus 50 of the end.
        double distance = corridorEndClearanceParameter.getDoubleValue() + END_SEARCH_STEP;
        // The query covers every matching entity in the target model, not just those in the space,
        // and runs again for each end.
        Enumeration<SEntity> components =
            getTargetModel().getEntities(SEntity.class, excludedEndsFilterParameter.getFilter());
        while (components.hasMoreElements()) {
            if (distanceTo(components.nextElement(), end) <= distance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Distance in plan from the point to the footprint of the component, 0 inside it.
     */
    private double distanceTo(SEntity component, Point point)
    {
        // Inside the footprint the distance is 0; otherwise it is the smallest point-to-segment
        // distance over consecutive vertices of each polygon, and an empty footprint yields
        // Double.MAX_VALUE so it is never near.
        Area footprint = getProxies().getAreasAndFootprintsProxy().getAreaCopy(component);
        if (footprint.contains(point.x, point.y)) {
            return 0.0;
        }
        List<Point[]> polygons = new ArrayList<>();
        AreaUtils.areaToPolygons(footprint, polygons, null);
        double best = Double.MAX_VALUE;
        for (Point[] polygon : polygons) {
            for (int i = 0; i + 1 < polygon.length; i++) {
                best = Math.min(best, Line2D.ptSegDist(polygon[i].x, polygon[i].y,
                    polygon[i + 1].x, polygon[i + 1].y, point.x, point.y));
            }
        }
        return best;
    }

    /**
     * Components of filter A must lie within the connection distance of a path partition; with
     * TWO_COMPONENTS_CONNECTED_BY_PATH that partition must also reach a component of filter B.
     */
    private void checkConnections(SSpace space, List<AccessiblePartition> partitions)
    {
        // B components are gathered only in the by-path mode; otherwise only the path distance of
        // each A component matters.
        double reach = componentConnectionParameter.getDoubleValue();
        Collection<SEntity> bComponents = new ArrayList<>();
        boolean byPath = getCheckComponentsConnectionType() == ComponentConnectionCheckType.TWO_COMPONENTS_CONNECTED_BY_PATH;
        if (byPath) {
            collect(connectedComponentsBFilterParameter, space, bComponents);
        }
        Collection<SEntity> aComponents = new ArrayList<>();
        collect(connectedComponentsAFilterParameter, space, aComponents);
        for (SEntity a : aComponents) {
            boolean connected = false;
            for (AccessiblePartition partition : partitions) {
                // Both conditions must hold for one partition: an A component near partition 1 and
                // a B component near partition 2 are not connected.
                if (touches(partition, a, reach) && (!byPath || bComponents.stream().anyMatch(b -> touches(partition, b, reach)))) {
                    connected = true;
                    break;
                }
            }
            // Each A component without a qualifying partition is reported once, named after the
            // selected mode.
            if (!connected) {
                report(byPath ? "NotConnectedByPath" : "NotConnectedToPath", space, List.of(a), reach);
            }
        }
    }

    /**
     * The components of the filter whose footprint meets the space.
     */
    private void collect(FilterParameter filter, SSpace space, Collection<SEntity> result)
    {
        // A component is kept when its footprint, resized by 50, overlaps the space area, so one
        // just outside the boundary can still be collected.
        Area spaceArea = getProxies().getAreasAndFootprintsProxy().getAreaCopy(space);
        Enumeration<SEntity> components = getTargetModel().getEntities(SEntity.class, filter.getFilter());
        while (components.hasMoreElements()) {
            SEntity component = components.nextElement();
            Area footprint = getProxies().getAreasAndFootprintsProxy().getAreaCopy(component);
            AreaUtils.resizeArea(footprint, END_SEARCH_STEP);
            footprint.intersect(spaceArea);
            if (!footprint.isEmpty()) {
                result.add(component);
            }
        }
    }

    private boolean touches(AccessiblePartition partition, SEntity component, double reach)
    {
        Area footprint = getProxies().getAreasAndFootprintsProxy().getAreaCopy(component);
        // The footprint is resized by the reach, at least 1 even for a zero reach, and intersected
        // with the partition's circulation; any overlap means the component is within reach of
        // that partition.
        AreaUtils.resizeArea(footprint, Math.max(reach, 1.0));
        footprint.intersect(partition.circulation().getAreaCopy());
        return !footprint.isEmpty();
    }

    private void report(String type, SSpace space, Collection<? extends Entity> involved, double value)
    {
        String spaceName = space.getDisplayNameForReport();
        // The value is formatted with the current length unit setting and passed as the third
        // argument of the description.
        String length = UnitSettingProxy.get().getLengthFormat().format(value);
        String names = ConstraintUtils.collectionToString(involved, false);
        ProblemCategory category = getCategory(type);
        category.setName(getString("Result." + type + ".CATEGORY"));
        // The problem id joins the type, the space id and the involved names with "$", so the same
        // finding for the same space and entities always gets the same id.
        Problem problem = createProblem(type + "$" + space.getId() + "$" + names,
            IssueSeverity.NORMAL,
            getString("Result." + type + ".NAME", spaceName, names),
            getString("Result." + type + ".DESCRIPTION", spaceName, names, length));
        // The space is the problem's main entity; the obstacles, door or component are attached as
        // involved entities.
        problem.addEntity(space);
        problem.addInvolvedEntities(involved);
        category.addIssue(problem);
    }
}
