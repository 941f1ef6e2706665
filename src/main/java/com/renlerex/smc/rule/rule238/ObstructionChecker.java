package com.renlerex.smc.rule.rule238;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * A class for finding components within route components that obstruct the route.
 */
@ExtensionInterface
final class ObstructionChecker {

    private final AccessibleRouteRule rule;
    private final Component component;
    private final Area usableArea;
    private final Vector3d[] outline;
    private final TriangleMesh expandedMesh;
    private final Collection<Component> obstructingComponents;
    private final Result result;

    /**
     * Outlines of all the checked doors. This is used for visualization.
     */
    private Map<Component, Vector3d[]> doorOutlines = new HashMap<>();

    /**
     * Constructs a new obstruction checker.
     *
     * @param rule The instance of the rule this checker is being used in.
     * @param component The RouteComponent to check for obstructing components.
     * @param resultFactory The result factory for creating the result.
     */
    ObstructionChecker(
        AccessibleRouteRule rule, Component component, ResultFactory resultFactory) {

        // This order is required. isDoorAtCorner reads outline, isRelevant reads usableArea,
        // meshIntersects reads expandedMesh and createResult reads obstructingComponents, so each
        // must be assigned before the step that uses it. doorOutlines is filled as a side effect
        // of the search.
        this.rule = rule;
        this.component = component;
        outline = computeOutline();
        usableArea = computeUsableArea();
        expandedMesh = buildExpandedMesh(component);
        obstructingComponents = findObstructingComponents();
        result = createResult(resultFactory);
    }

    /**
     * Returns the result of the checker.
     *
     * @return The result of the checker.
     */
    Optional<Result> getResult() {
        // Empty when nothing obstructs the route, since createResult then returns null.
        return Optional.ofNullable(result);
    }

    /**
     * Visualizes the result of the checker.
     *
     * @param visualization The visualization.
     */
    void visualize(Visualization visualization) {
        if (result != null) {
            visualization.addComponentsWithColor(obstructingComponents, ARGBColor.create(Color.RED));
            // Every door in obstructingComponents has passed doorOverlapsArea, which stored its
            // outline, so the map lookup does not return null here. The area is drawn at the z of
            // the first outline vertex.
            obstructingComponents.stream()
                    .filter(c -> c.getComponentType().equals(ComponentType.DOOR))
                    .map(doorOutlines::get)
                    .forEach(
                            o ->
                                    visualization.addVisualizationItem(
                                            VisualizationItem.createArea(
                                                    MArea.create(Vector2d.to2dVectors(Arrays.asList(o))),
                                                    o[0].getZ())));
            visualization.addComponent(component, 0.7);
        }
    }

    /**
     * Returns the components that obstruct the route.
     *
     * @return The components that obstruct the route.
     */
    private Collection<Component> findObstructingComponents() {
        Collection<Component> nearbyComponents = findNearbyComponents();
        return nearbyComponents.stream()
            .filter(this::isObstructing)
            .collect(Collectors.toList());
    }

    /**
     * Checks if the given component obstructs the route.
     *
     * @param obstructionCandidate The input candidate.
     * @return <code>true</code> if the given component overlaps the usable area and intersects
     * the expanded mesh of the inspected component, or <code>false</code> otherwise.
     */
    private boolean isObstructing(Component obstructionCandidate) {
        // The 2D overlap test runs first and short-circuits the costlier mesh intersection. For
        // doors it also records the outline that visualize later reads.
        return isRelevant(obstructionCandidate) && meshIntersects(obstructionCandidate);
    }

    /**
     * Builds up the expanded triangle mesh of the inspected component. Each triangle of the
     * original mesh is copied 0.01 and 2.0 above its original height, and the two copies are
     * joined by side faces.
     *
     * @param component The checked component.
     * @return The expanded triangle mesh of the checked component.
     */
    private TriangleMesh buildExpandedMesh(Component component) {
        List<List<MVector3d>> polygons = new ArrayList<>();
        // Each triangle becomes a prism from 0.01 to 2.0 above itself: 2 caps plus 6 side
        // triangles. For a floor at z 0, only geometry between 0.01 and 2.0 can hit it, so
        // anything lying flush with the floor or wholly above 2.0 is not reported.
        component.getTriangleMesh().toTriangleCollection().forEach(t -> {
            List<MVector3d> bottomPolygon = offsetVertices(t.getVertices(), 0.01);
            polygons.add(bottomPolygon);
            List<MVector3d> topPolygon = offsetVertices(t.getVertices(), 2.0);
            polygons.add(topPolygon);
            addSideFaces(bottomPolygon, topPolygon, polygons);
        });

        return TriangleMesh.fromPolygons(polygons.stream()
            .map(Polygon3d::create)
            .collect(Collectors.toList()));
    }

    /**
     * Auxiliary method of creating a mesh's side faces between the two parallel faces given.
     * It is assumed that the face polygon corners are given in the corresponding order.
     */
    private void addSideFaces(List<MVector3d> polygonA, List<MVector3d> polygonB,
                              List<List<MVector3d>> meshPolygons) {

        // Add sides:
        for (int i = 0; i < polygonA.size(); i++) {
            // Wraps to index 0 to close the ring. polygonB must have the same size and vertex
            // order as polygonA, or get(i) fails or the faces twist.
            int nextI = (i + 1) % polygonA.size();
            MVector3d pointA1 = polygonA.get(i);
            MVector3d pointA2 = polygonA.get(nextI);
            MVector3d pointB1 = polygonB.get(i);
            MVector3d pointB2 = polygonB.get(nextI);
            // Each side quad is split into two triangles.
            meshPolygons.add(Arrays.asList(pointA1, pointA2, pointB1));
            meshPolygons.add(Arrays.asList(pointB2, pointB1, pointA2));
        }
    }

    /**
     * Offsets the z-coordinates of the input vectors by the given amount and return a new list
     * of vertical offsettened vectors.
     */
    private List<MVector3d> offsetVertices(List<Vector3d> vertices, double verticalOffset) {
        return vertices.stream()
            .map(v -> {
                MVector3d result = MVector3d.create(v);
                result.setZ(result.getZ() + verticalOffset);
                return result;
            })
            .collect(Collectors.toList());
    }

    /**
     * @param obstructionCandidate The input candidate.
     * @return <code>true</code> if the given component intersects the expanded mesh,
     * <code>false</code> otherwise.
     */
    private boolean meshIntersects(Component obstructionCandidate) {
        TriangleMesh componentMesh = getComponentMesh(obstructionCandidate);
        return expandedMesh.intersects(componentMesh);
    }

    /**
     * Returns the input component's mesh. Considers also opened door meshes.
     *
     * @param candidate The inspected component.
     * @return Triangle mesh of the inspected component, with the opened door geometry merged
     * to it if the component is a door.
     */
    private TriangleMesh getComponentMesh(Component candidate) {
        TriangleMesh mesh = candidate.getTriangleMesh();
        if (candidate instanceof Door) {
            // A door counts with both its own geometry and its opened swing, so a door swinging
            // into the route is caught.
            return mesh.mergedWith(createDoorMesh((Door) candidate));
        }
        return mesh;
    }

    /**
     * @param openedDoor a Door component to consider--Its opened geometry is considered for the
     * returned mesh.
     * @return A triangle mesh of the given door in its opened state.
     */
    private TriangleMesh createDoorMesh(Door openedDoor) {
        List<List<MVector3d>> polygons = new ArrayList<>();
        List<Vector3d> doorFootprintOutline = getDoorFootprintVertices(openedDoor);
        AABB3d aabb = openedDoor.getBoundingBox();
        // height holds the box's lower z and depth its upper z. Both are added to the outline
        // vertices' z to give the bottom and top of a prism over the opened footprint.
        double height = aabb.getLowerBound().getZ();
        double depth = aabb.getUpperBound().getZ();
        List<MVector3d> bottomPolygon = offsetVertices(doorFootprintOutline, height);
        List<MVector3d> topPolygon = offsetVertices(doorFootprintOutline, depth);

        // Set 3d vertices for bottom and top polygon faces:
        polygons.add(bottomPolygon);
        polygons.add(topPolygon);
        addSideFaces(bottomPolygon, topPolygon, polygons);

        return TriangleMesh.fromPolygons(polygons.stream()
            .map(Polygon3d::create)
            .collect(Collectors.toList()));
    }

    /**
     * Returns the relevant components that are within the route component's boundingbox aligned
     * with the world coordinates, where the bounding box is expanded horizontally by 1.5.
     */
    private Collection<Component> findNearbyComponents() {

        // Expanded 1.5 horizontally and not at all vertically. Only components accepted by the
        // obstacle filter are considered.
        ComponentFilter filter = AABBIntersectionFilter.ofComponentBounds(component,
            1.5, 0).and(
            rule.getObstaclesInRouteFilter().getValue());
        Collection<Component> nearbyComponents = rule.getModel().getComponents(filter);

        // Make sure that the given component is not included:
        nearbyComponents.removeIf(c -> c == null || component.equals(c));

        return nearbyComponents;
    }

    /**
     * Computes the allowed area for the given component.
     */
    private Area computeUsableArea() {
        MArea resizedComponentArea = MArea.create(component.getFootprint().getArea());
        // Shrinks the footprint by the allowed obstruction depth, at least 0.005. With a depth of
        // 0.1, an obstacle reaching up to 0.1 in from an edge misses the usable area. A depth of 0
        // or below still shrinks by 0.005.
        double resizeSize = -Math.max(0.005, rule.getAllowedObstructionDepth().getValue());
        resizedComponentArea.resize(resizeSize);
        return resizedComponentArea;
    }

    /**
     * Computes the outline of the route component's footprint and returns its vertices.
     * The outline is shrunk by 0.005.
     */
    private Vector3d[] computeOutline() {
        MArea componentArea = MArea.create(component.getFootprint().getArea());
        // Shrunk by 0.005, the same as the minimum shrink of the usable area. Only the largest
        // polygon is kept, so other separate pieces take no part in the corner test.
        componentArea.resize(-0.005);

        List<Vector2d> outlineVertices = componentArea.getLargestPolygon().getVertices();

        List<MVector3d> vertices = MVector3d.to3dVectors(outlineVertices);
        return vertices.toArray(new MVector3d[vertices.size()]);
    }

    /**
     * Determines if the given component requires further inspection. The suitable component for
     * the rule need to intersect the allowed area defined by the footprint, which is shrunk by
     * the allowed obstruction depth at every side.
     *
     * @param componentToCheck The candidate for overlapping area.
     * @return <code>true</code> if the given component overlaps with the allowed area,
     * <code>false</code> otherwise.
     */
    private boolean isRelevant(Component componentToCheck) {
        // Doors are tested with their opened footprint, other components with their plain
        // footprint.
        return componentToCheck instanceof Door ?
            doorOverlapsArea((Door) componentToCheck) :
            overlapsUsableArea(componentToCheck);
    }

    /**
     * Returns the vertices of the given door's opened footprint at the height of the door's
     * bottom.
     */
    private Vector3d[] getDoorVertices(Door component) {
        List<Vector3d> vertices = getDoorFootprintVertices(component);

        MVector3d[] points = new MVector3d[vertices.size()];

        AABB3d bb = component.getBoundingBox();
        // Without a bounding box the outline sits at z 0. This only affects where it is drawn.
        double verticalOffset = bb != null ? bb.getLowerBound().getZ() : 0;

        for (int i = 0; i < vertices.size(); ++i) {
            Vector3d v = vertices.get(i);
            points[i] = MVector3d.create(v.getX(), v.getY(), verticalOffset);
        }

        return points;
    }

    /**
     * Checks if the given door intersects the route component's footprint.
     *
     * @param component The input door.
     * @return <code>true</code> if the given door intersects to the allowed component area;
     * <code>false</code> otherwise.
     */
    private boolean doorOverlapsArea(Door component) {
        Vector3d[] footPrint = getDoorVertices(component);
        boolean overlaps = false;
        // A door at a corner is never relevant, so it is never reported and its outline is not
        // stored.
        if (!isDoorAtCorner(footPrint)) {
            MArea area = MArea.create(Vector2d.to2dVectors(Arrays.asList(footPrint)));
            area.intersect(usableArea);
            overlaps = !area.isEmpty();
            if (overlaps) {
                doorOutlines.put(component, footPrint);
            }
        }

        return overlaps;
    }

    /**
     * Checks if the given door is at a corner in the route component's outline. The door is
     * assumed to be at a corner when an edge of the outline touches the door's opened footprint,
     * the angles of the outline at both ends of that edge sum to roughly 180 degrees, and the
     * edge is at most 3.5 long.
     */
    private boolean isDoorAtCorner(Vector3d[] footPrint) {
        boolean foundCoincidingEdge = false;
        int componentEdgeEndIndex = 0;
        int componentEdgeStartIndex = 0;
        int doorEdgeStartIndex = 0;
        int doorEdgeEndIndex = 0;
        MSegment2d tempSegment = MSegment2d.create(MVector2d.create(), MVector2d.create());
        MPolygon2d doorFootprint = MPolygon2d.create(Vector2d.to2dVectors(Arrays.asList(footPrint)));
        for (int i = 0; i < outline.length; i++) {
            int iNext = (i + 1) % outline.length;
            tempSegment.set(outline[i].to2dVector(), outline[iNext].to2dVector());

            // Only an exact touch or overlap (distance 0) counts, and only the first such edge is
            // used.
            if (doorFootprint.distanceSquared(tempSegment) == 0) {
                foundCoincidingEdge = true;
                componentEdgeStartIndex = i;
                componentEdgeEndIndex = iNext;
                // These are the vertex before the edge start and the vertex after the edge end.
                doorEdgeStartIndex = (i - 1 + outline.length) % outline.length;
                doorEdgeEndIndex = (iNext + 1) % outline.length;
                break;
            }
        }

        boolean isLengthOK = false;
        if (foundCoincidingEdge) {
            MVector3d doorEdge = outline[doorEdgeStartIndex].subtract(outline[componentEdgeStartIndex]);
            MVector3d routeEdge = outline[componentEdgeEndIndex].subtract(outline[componentEdgeStartIndex]);
            // This is the angle at the edge's start between the edge and the previous edge. The
            // second angle, at the end, uses the reversed edge and the next edge, so both are
            // measured outward from a vertex.
            double angle = routeEdge.angle(doorEdge);
            routeEdge.negateInPlace();
            doorEdge.set(outline[doorEdgeEndIndex]);
            doorEdge.subtractInPlace(outline[componentEdgeEndIndex]);
            // The sum must be within π/20 (9 degrees) of π. In a rectangular corridor both angles
            // are 90 degrees, so a door touching an end edge of 3.5 or less counts as at a corner
            // and is ignored. negateInPlace leaves the length unchanged.
            isLengthOK = Math.abs(angle + routeEdge.angle(doorEdge) - Math.PI) < 0.15707963267948966
                && routeEdge.getLength() <= 3.5;
        }
        return isLengthOK;
    }

    /**
     * Checks if the given component's footprint area overlaps the usable area.
     *
     * @param componentToCheck The obstruction candidate component.
     * @return <code>true</code> if the given component overlaps with the allowed area,
     * <code>false</code> otherwise.
     */
    private boolean overlapsUsableArea(Component componentToCheck) {
        MArea area = MArea.create(componentToCheck.getFootprint().getArea());
        area.intersect(usableArea);
        return !area.isEmpty();
    }

    /**
     * Creates a result for the given component.
     */
    private Result createResult(ResultFactory factory) {

        // No obstruction gives no result. getResult then returns empty, and visualize draws
        // nothing.
        if (obstructingComponents.isEmpty()) {
            return null;
        }

        RuleResources resources = RuleResources.of(rule);
        String componentName = component.getName();
        String message =
            resources.getString("Result.AccessibleRouteObstructed.Description", componentName);
        // Keyed by GUID so each route component gives one stable result, distinct from the
        // connection checker's key.
        String uniqueKey = "Obstacle_check_" + component.getGUID();

        return factory.create(resources.getString("Result.AccessibleRouteObstructed.Name"), message)
            .withCustomUniqueKey(uniqueKey)
            .withVisualization(
                this::visualize);
    }

    /**
     * Returns the footprint vertices of the given door.
     */
    private List<Vector3d> getDoorFootprintVertices(Door component) {
        return component.getFootPrintForOpenedDoor().getOutline()
            .getVertices().stream()
            .map(Vector2d::to3dVector)
            .collect(Collectors.toList());
    }
}
