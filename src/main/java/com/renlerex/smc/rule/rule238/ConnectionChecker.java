package com.renlerex.smc.rule.rule238;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A class for finding connections between components.
 */
@ExtensionInterface
final class ConnectionChecker {

    /**
     * Horizontal tolerance used for growing footprints and search boxes: the absolute allowed gap
     * plus 0.5 mm. A gap of 0.02 or -0.02 both give 0.0205, so a zero gap still leaves a small
     * margin for touching geometry.
     */
    private final double clearance;
    private final AccessibleRouteRule rule;

    /**
     * Constructs a new connection checker.
     *
     * @param rule The instance of the rule this checker is utilized in.
     */
    public ConnectionChecker(AccessibleRouteRule rule) {
        this.rule = rule;

        // The clearance is at least 0.5 mm:
        clearance = Math.abs(rule.getAllowedGap().getValue()) + 5.0E-4;
    }

    /**
     * Finds components within allowed gap from the given component.
     *
     * @param component The component.
     * @return A collection of all the found components within allowed gap from the given component.
     */
    Collection<Component> findConnectedComponents(Component component) {
        // Stays empty when no accessible space or elevator lies in the search box, and the
        // footprint work is then skipped.
        Collection<Component> connectedComponents = new ArrayList<>();
        Collection<Component> nearbyComponents = findNearbyComponents(component);

        if (!nearbyComponents.isEmpty()) {
            connectedComponents = filterIntersectingComponents(component, nearbyComponents);
        }

        return connectedComponents;
    }

    /**
     * Finds all components within allowed gap from the given component.
     */
    private Collection<Component> findNearbyComponents(Component component) {
        MAABB3d boundingBox = MAABB3d.create(component.getBoundingBox());
        MVector3d lowerBound = MVector3d.create(boundingBox.getLowerBound());
        MVector3d upperBound = MVector3d.create(boundingBox.getUpperBound());

        // The search region starts 0.1 m above the component's bottom and reaches 1.5 m above
        // that; horizontally it is expanded by the clearance on every side.
        lowerBound.setZ(lowerBound.getZ() + 0.1);
        // Must run after the lower bound is raised. The box then spans bottom+0.1 to bottom+1.6
        // whatever the component's own height is; a bottom at 3.0 gives 3.1 to 4.6.
        upperBound.setZ(lowerBound.getZ() + 1.5);
        lowerBound.setX(lowerBound.getX() - clearance);
        lowerBound.setY(lowerBound.getY() - clearance);
        upperBound.setX(upperBound.getX() + clearance);
        upperBound.setY(upperBound.getY() + clearance);
        boundingBox.set(lowerBound, upperBound);

        Collection<Component> components = rule.getModel().getComponents(
            AABBIntersectionFilter.of(boundingBox));

        ComponentFilter accessibleSpacesFilter = rule.getAccessibleSpacesFilter().getValue();
        ComponentFilter accessibleElevatorsFilter = rule.getAccessibleElevatorsFilter().getValue();

        // Null entries are dropped. A component is kept if either the space filter or the elevator
        // filter accepts it.
        return components.stream()
            .filter(Objects::nonNull)
            .filter(
                c -> accessibleSpacesFilter.accept(c) || accessibleElevatorsFilter.accept(c))
            .collect(Collectors.toList());
    }

    /**
     * Checks which of the given components are intersecting with the given component.
     *
     * @param component The component.
     * @param componentsToCheck The components to check for intersection.
     * @return Collection of all components that are overlapping.
     */
    private Collection<Component> filterIntersectingComponents(
        Component component, Collection<Component> componentsToCheck) {

        Area originalArea = component.getFootprint().getArea();
        Collection<Component> connectedComponents = new ArrayList<>();

        for (Component componentToCheck : componentsToCheck) {
            // A candidate with no usable footprint yields null and is skipped, so it is never
            // counted as connected.
            MArea clearedArea = getClearedArea(componentToCheck);

            if (clearedArea != null) {
                clearedArea.clean(0.01);

                // Is there an intersection between the component's footprint and the cleared area?
                clearedArea.intersect(originalArea);
                // The intersection is done in place on clearedArea. It is rebuilt for each
                // candidate, so nothing carries over between iterations.
                if (!clearedArea.isEmpty()) {
                    connectedComponents.add(componentToCheck);
                }
            }
        }

        return connectedComponents;
    }

    /**
     * Returns a cleared version of the area given component's area. The size of the cleared area
     * is resized by the clearance (see {@link #clearance}), and then the areas occupied by
     * nearby walls are subtracted from the resized area.
     */
    private MArea getClearedArea(Component component) {
        MArea componentArea = MArea.create(component.getFootprint().getArea());

        if (componentArea != null && !componentArea.isEmpty()) {
            // Growing comes before the wall subtraction, so the added clearance band is also cut
            // where a wall stands. Two spaces on either side of a wall only connect where an
            // opening removes wall area.
            componentArea.resize(clearance);
            componentArea.subtract(getWallArea(component));

            return componentArea;
        }

        return null;
    }

    /**
     * Returns the union area of all the walls that are located within the input
     * component expanded by {@link #clearance}. The areas occupied by openings in such walls are
     * also subtracted from the combined area.
     */
    private Area getWallArea(Component component) {
        Collection<Component> nearbyWalls = rule.getModel().getComponents(
            AABBIntersectionFilter.ofComponentBounds(component, clearance, clearance));
        nearbyWalls.removeIf(candidate -> !ComponentType.WALL.equals(candidate.getComponentType()));

        MArea wallArea = MArea.create();
        MArea wallOpeningsArea = MArea.create();
        for (Component wall : nearbyWalls) {
            Area area = wall.getFootprint().getArea();
            // A wall without a footprint adds no area, but its openings are still collected.
            if (area != null && !area.isEmpty()) {
                wallArea.add(area);
            }
            wallOpeningsArea.add(getOpeningArea(wall));
        }
        // Openings are removed from the combined wall area, so a doorway also cuts through any
        // overlapping wall.
        wallArea.subtract(wallOpeningsArea);

        return wallArea;
    }

    /**
     * Returns the united area of all the opening components inside the given wall component.
     *
     * @param wall The wall containing the openings.
     */
    private Area getOpeningArea(Component wall) {
        // The wall's bounds are not expanded. Any opening whose bounding box meets them counts,
        // even one in a neighbouring wall.
        Collection<Component> subcomponents =
            rule.getModel().getComponents(AABBIntersectionFilter.ofComponentBounds(wall));
        subcomponents.removeIf(candidate -> !ComponentType.OPENING.equals(candidate.getComponentType()));

        MArea openings = MArea.create();
        for (Component subcomponent : subcomponents) {
            Area area = subcomponent.getFootprint().getArea();
            if (area != null && !area.isEmpty()) {
                openings.add(area);
            }
        }

        return openings;
    }

    /**
     * Creates a Result for the given component that is not connected to another component.
     *
     * @param component The component.
     * @param resultFactory The result factory for creating the Result.
     * @return Result for a component that is not connected to another component.
     */
    static Result createResult(
        AccessibleRouteRule rule, Component component, ResultFactory resultFactory) {

        RuleResources resources = RuleResources.of(rule);
        String componentName = component.getName();

        String resultName;
        String resultDescription;
        ComponentFilter accessibleElevatorsFilter = rule.getAccessibleElevatorsFilter().getValue();
        // The elevator filter is checked first, so a component accepted by both filters gets the
        // elevator message.
        if (accessibleElevatorsFilter.accept(component)) {
            resultName = resources.getString("Result.AccessibleElevatorNotConnected.Name");
            resultDescription = resources.getString(
                "Result.AccessibleElevatorNotConnected.Description", componentName);
        }
        else {
            resultName = resources.getString("Result.AccessibleSpaceNotConnected.Name");
            resultDescription =
                resources.getString("Result.AccessibleSpaceNotConnected.Description",
                    componentName);
        }
        String uniqueKey = createUniqueKey(component);

        return resultFactory.create(resultName, resultDescription)
            .withCustomUniqueKey(uniqueKey)
            .withInvolvedComponents(findInvolvedComponents(rule, component));
    }

    private static String createUniqueKey(Component component) {
        // Keyed by GUID so each component gives one stable result. The prefix differs from the
        // obstruction checker's key.
        return "Connection_Checking_" + component.getGUID();
    }

    private static Collection<Component> findInvolvedComponents(
        AccessibleRouteRule rule, Component component) {

        // Route components within 5 horizontally and 0.3 vertically of the component's bounds are
        // attached to the result.
        ComponentFilter filter = AABBIntersectionFilter.ofComponentBounds(component, 5, 0.3d)
            .and(rule.getRouteComponentFilter().getValue())
            .and(Objects::nonNull);

        return rule.getModel().getComponents(filter);
    }
}
