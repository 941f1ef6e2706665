/*
 * Checks each space for exit access doorway separation: among the space's doors that also match
 * the doorway filter, at least one pair must lie at least a set fraction of the space's footprint
 * diagonal apart, or a critical result is reported. check reads the parameters, settles the
 * sprinkler flag from the space, floor or building property, and collects the filtered doors. It
 * then hands them to collectSeparationResults, which measures door pairs through the segment
 * helpers and builds the result with its visualization. The fraction is one third of the diagonal
 * when the flag is true and one half otherwise.
 */
package com.renlerex.sap.rule.exitaccessdoorways;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.BooleanParameter;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.OneByOneRule;
import com.renlerex.smc.api.checking.PropertyReferenceParameter;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.VisualizationItem;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;


public final class ExitAccessDoorwayArrangementRule extends OneByOneRule {

    /**
     * Option ids compared with the enumeration value to pick the distance measure: OPTION1 uses
     * the nearest vertex pair of the two door outlines and OPTION2 the outline centroids. Any
     * other value, including OPTION3, falls through to the farthest vertex pair.
     */
    private static final String BORDERLINE3D_METHOD_OPTION1 = "rpEnumerationParameterForComboBox.OPTION1";

    private static final String CENTROID_METHOD_OPTION2 = "rpEnumerationParameterForComboBox.OPTION2";


    /**
     * Must stay above the parameter fields, because Java runs field initializers in declaration
     * order and those fields call it.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);


    final FilterParameter spaceFilter = this.getDefaultFilterParameter();

    /**
     * Selects model components whose names a space's own doors must match; check keeps only the
     * DOOR components of this selection.
     */
    final FilterParameter doorwayFilter = ruleParameters.createFilter("rpDoorwayComponentFilter");

    /**
     * Default for the sprinkler flag; a Boolean value found through any of the three property
     * references below replaces it. True divides the diagonal by three, false by two.
     */
    final BooleanParameter doorsInsideSpace = ruleParameters.createBoolean("rpBooleanParameter");


    /**
     * Read on the space itself; a Boolean value here wins over the floor and building values.
     */
    final PropertyReferenceParameter spaceSprinklerProperty = ruleParameters.createPropertyReference("rpSpaceSprinklerPropertyReferenceParameter");


    /**
     * Read on the nearest FLOOR ancestor found by floorOf; used only when the space value is
     * absent or not Boolean.
     */
    final PropertyReferenceParameter floorSprinklerProperty = ruleParameters.createPropertyReference("rpFloorSprinklerPropertyReferenceParameter");


    /**
     * Read on the nearest BUILDING ancestor found by buildingOf; used only when neither the space
     * nor the floor holds a Boolean.
     */
    final PropertyReferenceParameter buildingSprinklerProperty = ruleParameters.createPropertyReference("rpBuildingSprinklerPropertyReferenceParameter");

    /**
     * The chosen value selects the distance measure in collectSeparationResults; see the option
     * constants above.
     */
    final EnumerationParameter separationMeasurementMethod = ruleParameters.createEnumeration("rpEnumerationParameterForComboBox",
            Arrays.asList("rpEnumerationParameterForComboBox.OPTION1",
                    "rpEnumerationParameterForComboBox.OPTION2",
                    "rpEnumerationParameterForComboBox.OPTION3"));

    /**
     * Passed on as parameterBoolean: when true every space door that matches the doorway filter by
     * name takes part; otherwise a door counts only if its outline is not contained in the space
     * outline.
     */
    final BooleanParameter automaticSprinklerProtection = ruleParameters.createBoolean("rpBooleanParameterReferencing");


    private final ParametersUiBuilder parametersUiBuilder;


    private final RuleResources ruleResources = RuleResources.of(this);


    public ExitAccessDoorwayArrangementRule() {
        // Runs after every field initializer, so the parameter fields that ParametersUiBuilder
        // reads while building its container are already set.
        this.parametersUiBuilder = new ParametersUiBuilder(this);

    }


    /**
     * Returns an empty list for any component that is not a space. The doorway filter is evaluated
     * over the whole model on each call, so every space gets the same candidate list; matching to
     * this space's own doors happens later, by name.
     */
    public Collection<Result> check(Component componentToCheck, ResultFactory factory) {

        if (componentToCheck.getComponentType() != ComponentType.SPACE) {
            return new ArrayList<>();
        }

        ComponentFilter doorwayToCheck = doorwayFilter.getValue();
        Boolean doorsInsideSpace1 = this.doorsInsideSpace.getValue();
        String method = this.separationMeasurementMethod.getValue();
        Boolean ruleAuto = this.automaticSprinklerProtection.getValue();
        Optional<Object> sprinklerTest = componentToCheck.getPropertyValue(this.spaceSprinklerProperty.getValue());
        PropertyReference floorProp = this.floorSprinklerProperty.getValue();
        Component floor = this.floorOf(componentToCheck);
        // A missing floor or building gives an empty Optional, which leaves that level out of the
        // sprinkler lookup.
        Optional<Object> floorSprinklerTest = floor != null ? floor.getPropertyValue(floorProp) : Optional.empty();
        PropertyReference buildingProp = this.buildingSprinklerProperty.getValue();
        Component building = this.buildingOf(componentToCheck);
        Optional<Object> buildingSprinklerTest = building != null ? building.getPropertyValue(buildingProp) : Optional.empty();

        // a boolean property of the space wins over the floor's, the floor's over the building's
        if (sprinklerTest.isPresent() && sprinklerTest.get() instanceof Boolean) {
            // Only a Boolean value overrides the parameter; text, numbers or an absent property
            // fall through to the next level, and if no level holds a Boolean the doorsInsideSpace
            // parameter stays in effect.
            doorsInsideSpace1 = (Boolean) sprinklerTest.get();
        } else if (floorSprinklerTest.isPresent() && floorSprinklerTest.get() instanceof Boolean) {
            doorsInsideSpace1 = (Boolean) floorSprinklerTest.get();
        } else if (buildingSprinklerTest.isPresent() && buildingSprinklerTest.get() instanceof Boolean) {
            doorsInsideSpace1 = (Boolean) buildingSprinklerTest.get();
        }


        // Only the names of the doors kept here are used later, to decide which of the space's own
        // doors are measured.
        Collection<Component> filterDoors = SMC.getModel().getComponents(doorwayToCheck);
        List<Component> doors = new ArrayList<>();
        for (final Component filterDoor : filterDoors) {
            if (filterDoor.getComponentType() == ComponentType.DOOR) {
                doors.add(filterDoor);
            }
        }

        // ruleAuto governs which doors take part and doorsInsideSpace1 chooses the one-third or
        // one-half fraction of the diagonal.
        return new ArrayList<>(this.collectSeparationResults(componentToCheck,
                componentToCheck, factory, doors, ruleAuto, doorsInsideSpace1, method));
    }

    @Override
    public UIContainer getParametersUIDefinition() {
        // Returns the container built once in the ParametersUiBuilder constructor, so repeated
        // calls give the same instance.
        return this.parametersUiBuilder.getContainer();
    }

    @SuppressFBWarnings(
            value = {"PSC_PRESIZE_COLLECTIONS"},
            justification = "False positive."
    )
    public List<String> getTargetName(Collection<Component> componentsToCheck) {
        // Names are collected in iteration order with duplicates kept; the list is only used for
        // contains checks against door names.
        List<String> targetNames = new ArrayList<>();

        for (Component c : componentsToCheck) {
            targetNames.add(c.getName());
        }

        return targetNames;

    }


    @SuppressFBWarnings(
            value = {"PSC_PRESIZE_COLLECTIONS"},
            justification = "False positive."
    )
    public List<HashMap<String, Double>> createExitDoorsMap(List<Door> doors) {

        // Each door gets its own map with keys X and Y from its global coordinate; a door without
        // a coordinate still adds an empty map, keeping list positions aligned with the input.
        List<HashMap<String, Double>> doorMap = new ArrayList<>();

        for (Door door : doors) {

            HashMap<String, Double> tempDoor = new HashMap<>();
            Optional<Vector3d> globalCoord = door.getGlobalCoordinate();
            if (globalCoord.isPresent()) {
                tempDoor.put("X", globalCoord.get().getX());
                tempDoor.put("Y", globalCoord.get().getY());
            }
            doorMap.add(tempDoor);
        }
        return doorMap;
    }

    public double checkSpaceDiagonalCondition(double spaceDiagonal, boolean rpBooleanParameter) {

        // Required minimum separation: a 15 m diagonal gives 5 m when the flag is true and 7.5 m
        // when false; a zero diagonal gives zero, which every pair meets.
        return rpBooleanParameter ? spaceDiagonal / (double) 3 : spaceDiagonal / (double) 2;

    }


    public String formatString(Double value) {
        // Formats with the LENGTH property type's format, used for the numbers in the result body.
        return PropertyType.LENGTH.getFormat().format(value);
    }

    /**
     * Returns at most one result, a critical one, when at least two doors qualify and every pair
     * of them is closer than the required separation. Pairs are tried in the order (0,1), (0,2),
     * …, (1,2), … and the search stops at the first pair that meets the requirement, leaving the
     * list empty.
     */
    @SuppressFBWarnings(
            value = {"PDP_POORLY_DEFINED_PARAMETER"},
            justification = "Cannot be avoided really."
    )
    private Collection<Result> collectSeparationResults(
            final Component ruleTargetComponent,
            final Component contextComponent,
            final ResultFactory factory,
            final Collection<Component> componentsToCheck,
            final Boolean parameterBoolean,
            final Boolean doorsInsideSpaces,
            final String methodToCheck) {


        List<Result> results = new ArrayList<>();


        String nodoor = "";

        // laske dia
        double spaceDiagonal = footprintDiagonal(ruleTargetComponent).getLength();

        double spaceDiagonalCondition = checkSpaceDiagonalCondition(spaceDiagonal, doorsInsideSpaces);

        // The cast relies on check having returned already for every component type other than
        // SPACE.
        Collection<Door> doorsInsideSpace = ((Space) ruleTargetComponent).getDoors().stream().collect(Collectors.toList());

        boolean filter = false;
        boolean alarmStop = false;
        boolean isApplicable = false;
        List<String> names = this.getTargetName(componentsToCheck);
        List<Door> filteredDoors = new ArrayList<>();
        for (Component doorsInsideSpaces2 : doorsInsideSpace) {
            // Matching is by name, not identity, so a space door takes part whenever any filtered
            // door carries the same name.
            boolean targetCondition = names.contains(doorsInsideSpaces2.getName());
            if (targetCondition && (Boolean.TRUE.equals(parameterBoolean) || !this.isFootprintWithin(doorsInsideSpaces2, ruleTargetComponent))) {
                filter = true;
                filteredDoors.add((Door) doorsInsideSpaces2);

            }
        }

        // jos target-tilassa ei ole yhtään tai filter on false ====  alarmstop
        if (!filter || filteredDoors.size() < 2) {
            alarmStop = true;
        }


        List<Door> excludedDoors = new ArrayList<>();
        List<String> exDoors = new ArrayList<>();

        // Holds the distance of the last failing pair measured, which is the value shown in the
        // body text.
        double currentHypo = 0.0;

        // segmentti ja doorien etäisyys
        for (int i = 0; !isApplicable && i < filteredDoors.size(); ++i) {

            for (int j = i + 1; !isApplicable && j < filteredDoors.size(); ++j) {
                double distanceOfDoors;

                // Every measure places both endpoints at the same z, so the length equals the
                // horizontal distance between the chosen points.
                if (BORDERLINE3D_METHOD_OPTION1.equals(methodToCheck)) {
                    distanceOfDoors = shortestSegment3d(filteredDoors.get(i), filteredDoors.get(j)).getLength();
                } else if (CENTROID_METHOD_OPTION2.equals(methodToCheck)) {
                    distanceOfDoors = centroidSegment(filteredDoors.get(i), filteredDoors.get(j)).getLength();
                } else {
                    distanceOfDoors = longestSegment3d(filteredDoors.get(i), filteredDoors.get(j)).getLength();
                }

                // Equality passes: with a 5 m requirement a pair exactly 5 m apart makes the space
                // compliant and no result is produced.
                if (spaceDiagonalCondition <= distanceOfDoors) {
                    isApplicable = true;
                } else {
                    // Failing pairs are stored two entries at a time, door i then door j; the
                    // visualization reads them back in pairs, and a door in several failing pairs
                    // appears several times.
                    excludedDoors.add(filteredDoors.get(i));
                    excludedDoors.add(filteredDoors.get(j));

                    currentHypo = distanceOfDoors;
                    exDoors.add("(" + filteredDoors.get(i).getName() + " -> " + filteredDoors.get(j).getName() + ")");

                }
            }

            if (i == filteredDoors.size() - 1) {
                break;
            }

        }

        if (!isApplicable) {

            if (excludedDoors.isEmpty()) {
                alarmStop = true;
            }


            Severity resultSeverity = Severity.CRITICAL;
            String visualizationName = "";
            String description = "";


            // When fewer than two doors qualify, the space yields no result at all.
            if (!alarmStop) {

                String header = this.ruleResources.getString("Result.SeparationTooSmall.Name", ruleTargetComponent.getName());
                String bodyPattern = "";
                // The message variant follows the same flag that chose the one-third or one-half
                // fraction.
                if (doorsInsideSpaces) {
                    bodyPattern = "Result.SeparationTooSmall.BetterWithSprinkerDescription";
                } else {
                    bodyPattern = "Result.SeparationTooSmall.BetterWithOutSprinkerDescription";
                }


                String curHypo = this.formatString(currentHypo);
                String diaNumber = this.formatString(spaceDiagonal);
                String hypoNumber = this.formatString(spaceDiagonalCondition);

                // Arguments in order: formatted diagonal, space name, required separation,
                // distance of the last failing pair, and the failing pairs as text such as (D1 ->
                // D2).
                String body = this.ruleResources.getString(bodyPattern, diaNumber, ruleTargetComponent.getName(), hypoNumber, curHypo, exDoors);

                // Keyed by the space GUID, so a space yields a single result key however many
                // pairs failed.
                Result result = factory
                        .create(
                                header,
                                body)
                        .withCustomUniqueKey(ruleTargetComponent.getGUID())
                        .withSeverity(resultSeverity)
                        .withInvolvedComponent(ruleTargetComponent)
                        .withInvolvedComponents(excludedDoors)
                        .withVisualization((vis) -> {
                            // Each failing pair is measured again with the method chosen by
                            // methodToCheck, so the drawn segment matches the distance that was
                            // compared.
                            Segment3d safeSegment;

                            // excludedDoors always grows by two, so its length is even and i + 1
                            // stays in range.
                            for (int i = 0; i < excludedDoors.size(); i += 2) {
                                Component door1 = excludedDoors.get(i);
                                Component door2 = excludedDoors.get(i + 1);


                                if (BORDERLINE3D_METHOD_OPTION1.equals(methodToCheck)) {
                                    safeSegment = shortestSegment3d(door1, door2);
                                } else if (CENTROID_METHOD_OPTION2.equals(methodToCheck)) {
                                    safeSegment = centroidSegment(door1, door2);
                                } else {
                                    safeSegment = longestSegment3d(door1, door2);
                                }

                                // Endpoints are ordered so the start has the smaller X, giving
                                // each dimension the same left-to-right direction.
                                Segment3d dimensionSegment = normalizeDirection(safeSegment);

                                List<VisualizationItem> colorDimension = colorItems(
                                        VisualizationItem.createDimension(
                                                dimensionSegment.getStartPoint(),
                                                dimensionSegment.getEndPoint()),
                                        ARGBColor.create(Color.RED));
                                vis.addVisualizationItems(colorDimension);
                            }

                            vis.addComponentsWithColor(excludedDoors, ARGBColor.create(Color.RED));
                            vis.addComponent(ruleTargetComponent, 0.5);

                            // The full diagonal is drawn in the default color and its leading part
                            // in red; the red part has the length of the requirement, for example
                            // 5 m of a 15 m diagonal when the flag is true.
                            Segment3d actualDiagonal = normalizeDirection(this.footprintDiagonal(ruleTargetComponent));
                            String gathering = null;
                            Segment3d partialDiagonal;
                            if (Boolean.TRUE.equals(doorsInsideSpaces)) {
                                partialDiagonal = this.partialSegment(actualDiagonal, 1.0 / 3);
                            } else {
                                partialDiagonal = this.partialSegment(actualDiagonal, 0.5);
                            }

                            List<VisualizationItem> diagonalItems = VisualizationItem.createDimension(actualDiagonal.getStartPoint(), actualDiagonal.getEndPoint());
                            List<VisualizationItem> partialItems = colorItems(VisualizationItem.createDimension(partialDiagonal.getStartPoint(), partialDiagonal.getEndPoint()), ARGBColor.create(Color.RED));
                            vis.addVisualizationItems(diagonalItems);
                            vis.addVisualizationItems(partialItems);

                        });
                results.add(result);
            }
        }
        return results;
    }

//-------------------------------------------------------------HELPPEREITÄ

    private boolean isFootprintWithin(Component door, Component space) {
        // True when the door's outline polygon lies inside the space's outline polygon, as decided
        // by Polygon2d.contains.
        Polygon2d doorsPolygon = door.getFootprint().getOutline();
        Polygon2d spacesPolygon = space.getFootprint().getOutline();

        return spacesPolygon.contains(doorsPolygon);
    }


    /**
     * Joins the centroids of the two door outlines; both ends take z from door1 alone, its global
     * bottom elevation minus its height above the floor.
     */
    private Segment3d centroidSegment(Component door1, Component door2) {
        MVector2d doorOneCentroid = door1.getFootprint().getOutline().getCentroid();
        MVector2d doorTwoCentroid = door2.getFootprint().getOutline().getCentroid();
        double zValue = door1.getGlobalBottomElevation() - door1.getBottomElevationFromFloor();
        return Segment3d.create(
                Vector3d.create(doorOneCentroid.getX(), doorOneCentroid.getY(), zValue),
                Vector3d.create(doorTwoCentroid.getX(), doorTwoCentroid.getY(), zValue));
    }

    /**
     * Lifts the nearest vertex pair to door1's floor level; when either outline has no vertices it
     * returns a zero segment, whose length 0 fails every positive requirement.
     */
    private Segment3d shortestSegment3d(Component door1, Component door2) {
        Segment2d nearestDoorsEdge;
        nearestDoorsEdge = this.shortestSegment2d(door1, door2);

        if (nearestDoorsEdge != null) {
            double zValue = door1.getGlobalBottomElevation() - door1.getBottomElevationFromFloor();
            Vector3d doorOneNearestPoint = Vector3d.create(nearestDoorsEdge.getStartPoint().getX(), nearestDoorsEdge.getStartPoint().getY(), zValue);
            Vector3d doorTwoNearestPoint = Vector3d.create(nearestDoorsEdge.getEndPoint().getX(), nearestDoorsEdge.getEndPoint().getY(), zValue);
            return Segment3d.create(doorOneNearestPoint, doorTwoNearestPoint);
        } else {
            return Segment3d.create(Vector3d.ZERO, Vector3d.ZERO);
        }
    }

    /**
     * Compares every vertex of one outline with every vertex of the other and keeps the strictly
     * closest pair, so on ties the first pair found stays. Only vertices are compared, not points
     * along edges. Returns null when either outline has no vertices.
     */
    @Nullable
    private Segment2d shortestSegment2d(Component door1, Component door2) {
        Segment2d nearestEdge = null;
        Polygon2d doorOnePoly = door1.getFootprint().getOutline();
        Polygon2d doorTwoPoly = door2.getFootprint().getOutline();

        Iterator outerIterator = doorOnePoly.iterator();

        while (outerIterator.hasNext()) {
            Vector2d point1 = (Vector2d) outerIterator.next();
            Iterator innerIterator = doorTwoPoly.iterator();

            while (innerIterator.hasNext()) {
                Vector2d point2 = (Vector2d) innerIterator.next();
                double distance = point1.distance(point2);
                if (nearestEdge == null || distance < nearestEdge.getLength()) {
                    nearestEdge = Segment2d.create(point1, point2);
                }
            }
        }

        return nearestEdge;
    }

    /**
     * Same as shortestSegment3d but for the farthest vertex pair, with the same zero-segment
     * fallback.
     */
    private Segment3d longestSegment3d(Component door1, Component door2) {
        Segment2d longestDoorsEdge;
        longestDoorsEdge = this.longestSegment2d(door1, door2);

        if (longestDoorsEdge != null) {
            double zValue = door1.getGlobalBottomElevation() - door1.getBottomElevationFromFloor();
            Vector3d doorOneLongestPoint = Vector3d.create(longestDoorsEdge.getStartPoint().getX(), longestDoorsEdge.getStartPoint().getY(), zValue);
            Vector3d doorTwoLongestPoint = Vector3d.create(longestDoorsEdge.getEndPoint().getX(), longestDoorsEdge.getEndPoint().getY(), zValue);
            return Segment3d.create(doorOneLongestPoint, doorTwoLongestPoint);
        } else {
            return Segment3d.create(Vector3d.ZERO, Vector3d.ZERO);
        }
    }

    /**
     * Mirror of shortestSegment2d keeping the strictly farthest pair; for outlines reduced to
     * segments from x=0 to 1 and from x=5 to 6 on one line, the nearest pair gives 4 and this
     * gives 6.
     */
    @Nullable
    private Segment2d longestSegment2d(Component door1, Component door2) {
        Segment2d longestEdge = null;
        Polygon2d doorOnePoly = door1.getFootprint().getOutline();
        Polygon2d doorTwoPoly = door2.getFootprint().getOutline();

        Iterator outerIterator = doorOnePoly.iterator();

        while (outerIterator.hasNext()) {
            Vector2d point1 = (Vector2d) outerIterator.next();
            Iterator innerIterator = doorTwoPoly.iterator();

            while (innerIterator.hasNext()) {
                Vector2d point2 = (Vector2d) innerIterator.next();
                double distance = point1.distance(point2);
                if (longestEdge == null || distance > longestEdge.getLength()) {
                    longestEdge = Segment2d.create(point1, point2);
                }
            }
        }

        return longestEdge;
    }

    /**
     * Lifts the outline diagonal to the component's floor level; without vertices it returns a
     * zero segment, so the requirement becomes 0 and any door pair passes.
     */
    private Segment3d footprintDiagonal(Component component) {
        Segment2d diagonalOnOutline = polygonDiagonal(component.getFootprint().getOutline());
        if (diagonalOnOutline != null) {
            double zValue = component.getGlobalBottomElevation() - component.getBottomElevationFromFloor();
            Vector3d diagonalStartPoint = Vector3d.create(diagonalOnOutline.getStartPoint().getX(), diagonalOnOutline.getStartPoint().getY(), zValue);
            Vector3d diagonalEndPoint = Vector3d.create(diagonalOnOutline.getEndPoint().getX(), diagonalOnOutline.getEndPoint().getY(), zValue);
            return Segment3d.create(diagonalStartPoint, diagonalEndPoint);
        } else {
            return Segment3d.create(Vector3d.ZERO, Vector3d.ZERO);
        }
    }

    /**
     * Ends at start + (end - start) * percentage; for (0,0)-(9,12) and 1/3 it ends at (3,4), a
     * length of 5.
     */
    private Segment3d partialSegment(Segment3d diagonal, double percentage) {
        Vector3d diagonalStart = diagonal.getStartPoint();
        return Segment3d.create(
                diagonalStart,
                diagonalStart.add(diagonal.getEndPoint().subtract(diagonalStart).scale(percentage)));

    }

    /**
     * Compares every vertex with every vertex, itself included, and keeps the strictly longest
     * pair; a 9 by 12 rectangle gives 15. A polygon without vertices gives null.
     */
    @Nullable
    private Segment2d polygonDiagonal(Polygon2d polygon) {
        Segment2d longestEdge = null;

        for (final Vector2d point1 : polygon) {
            for (final Vector2d point2 : polygon) {
                double distance = point1.distance(point2);
                if (longestEdge == null || distance > longestEdge.getLength()) {
                    longestEdge = Segment2d.create(point1, point2);
                }
            }
        }

        return longestEdge;
    }

    // laittaa startpoint ja endpoint oikeinpäin
    private Segment3d normalizeDirection(Segment3d originalSegment) {
        Segment3d segment;
        segment = originalSegment;
        // Equal X keeps the original order.
        if (originalSegment.getStartPoint().getX() > originalSegment.getEndPoint().getX()) {
            segment = Segment3d.create(originalSegment.getEndPoint(), originalSegment.getStartPoint());
        }
        return segment;
    }

    private List<VisualizationItem> colorItems(List<VisualizationItem> items, ARGBColor color) {
        // Builds a new list of recolored items; Stream.toList returns an unmodifiable list.
        return items.stream().map((item) -> item.withColor(color)).toList();
    }

    /**
     * Climbs one level per call through the first backward CONTAINS relation until a BUILDING is
     * found, returning null once a level has no container. With several containers only the first
     * in the returned collection is followed.
     */
    @Nullable
    private Component buildingOf(Component spaceOrDoor) {
        if (spaceOrDoor == null) {
            return null;
        } else {
            Component level = spaceOrDoor.getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD)).stream().findFirst().orElse((Component) null);

            return level != null && level.getComponentType() == ComponentType.BUILDING ? level : this.buildingOf(level);
        }
    }

    /**
     * Same climb as buildingOf, stopping at the first FLOOR.
     */
    @Nullable
    private Component floorOf(Component spaceOrDoor) {
        if (spaceOrDoor == null) {
            return null;
        } else {
            Component level = spaceOrDoor.getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD)).stream().findFirst().orElse((Component) null);
            return level != null && level.getComponentType() == ComponentType.FLOOR ? level : this.floorOf(level);
        }
    }

    /**
     * Maps template keys to parameter ids; each id except rpComponentFilter matches one passed to
     * ruleParameters above, so renaming an id there needs the same change here.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        return Map.of(
                "PARAM_INCLUDE_SPACES_TO_CHECK",
                "rpComponentFilter",
                "PARAM_INCLUDE_DOORWAY_COMPONENTS_TO_CHECK",
                "rpDoorwayComponentFilter",
                "PARAM_DOORS_INSIDE_SPACE",
                "rpBooleanParameter",
                "PARAM_SPACE_PROPERTY_REFERENCE",
                "rpSpaceSprinklerPropertyReferenceParameter",
                "PARAM_FLOOR_PROPERTY_REFERENCE",
                "rpFloorSprinklerPropertyReferenceParameter",
                "PARAM_BUILDING_PROPERTY_REFERENCE",
                "rpBuildingSprinklerPropertyReferenceParameter",
                "PARAM_SEPARATION_MEASUREMENT_METHOD",
                "rpEnumerationParameterForComboBox",
                "PARAM_AUTOMATIC_SPRINKLER_PROTECTION",
                "rpBooleanParameterReferencing");
    }

}
