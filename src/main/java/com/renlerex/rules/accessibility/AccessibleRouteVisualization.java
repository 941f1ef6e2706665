/*
 * Builds visualization entities for accessibility results and adds them to a Visualization. The
 * entities cover space outlines, circles, walking-graph edges, path polylines, area outlines, and
 * filled areas with text labels. Several builders lay out their geometry around the origin or at z
 * = 0, then position it with setTranslation, which atElevation also does for any entity. Space
 * outlines come from the scene model proxy and are moved into global coordinates with the space's
 * global transformation before they become a line array. visualizeSpacesForProblem highlights
 * spaces and circulation connectors, then removes them from the collection returned by the
 * problem's getAllInvolvedEntities.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.skeleton2d.SimplePath;
import com.renlerex.sae.geometry.skeleton2d.SimplePathElement;
import com.renlerex.sae.geometry.skeleton2d.WalkingNode;
import com.renlerex.sae.geometry.skeleton2d.WalkingNodeEdge;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleCirculation;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.smc.api.visualization.ARGBColor;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Static-only helper: every member is static and the constructor refuses instantiation.
 */
public final class AccessibleRouteVisualization {

    public static final Color3f SPACE_EDGE_COLOR = new Color3f(1.0f, 0.0f, 0.0f);

    public static final Color3f AREA_HIGHLIGHT_COLOR = new Color3f(1.0f, 0.0f, 0.0f);
    public static final Color3f AREA_INFO_COLOR = new Color3f(0.5f, 0.5f, 0.5f);

    /**
     * The three HIGHLIGHT_* colors give red, orange and green fills that callers can pick per
     * accessibility state of an area.
     */
    public static final Color3f HIGHLIGHT_INACCESSIBLE_AREA_COLOR = new Color3f(1.0f, 0.0f, 0.0f);
    public static final Color3f HIGHLIGHT_PARTIALLY_ACCESSIBLE_AREA_COLOR = new Color3f(
            0.996f,
            0.478f,
            0.023f);
    public static final Color3f HIGHLIGHT_ACCESSIBLE_AREA_COLOR = new Color3f(0.f, 1.0f, 0.f);

    // Semi transparent.
    public static final float VISUALIZATION_TRANSPARENCY = 0.64f;

    /**
     * Throwing here also blocks instantiation through reflection, not just through ordinary code.
     */
    private AccessibleRouteVisualization() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Convenience overload that looks up the scene model proxy from the space's own proxies.
     */
    public static Optional<LineArrayEntity> createSpaceEdgeVisualization(SSpace space) {
        return createSpaceEdgeVisualization(space, Proxies.get(space).getSceneModelProxy());
    }

    public static Optional<LineArrayEntity> createSpaceEdgeVisualization(
            SSpace space,
            SceneModelProxy sceneModelProxy) {
        // One segment needs at least two points, so null or shorter edge data yields an empty
        // Optional rather than an empty line array.
        Point3d[] edgeLines = sceneModelProxy.getEdgeLines(space);
        if (edgeLines == null || edgeLines.length < 2) {
            return Optional.empty();
        }

        // Without a global transformation the edge points would stay in the space's local
        // coordinates, so nothing is drawn instead of drawing misplaced lines.
        TransformationMatrix matrix = space.getGlobalTransformation();
        if (matrix == null) {
            return Optional.empty();
        }
        // Each edge point is transformed before the array is handed to the entity, so the outline
        // lands at the space's position in the model.
        for (Point3d point3d : edgeLines) {
            matrix.transform(point3d);
        }

        return Optional.of(new LineArrayEntity(edgeLines, SPACE_EDGE_COLOR, 0f, 2.0f));
    }

    public static void addEntityToVisualization(SEntity component, Visualization visualization) {
        // Every component gets the same fill; only spaces additionally get an outline, and only
        // when createSpaceEdgeVisualization can build one.
        visualization.addComponentWithColor(component, ARGBColor.create(255, 0, 0, 20));
        if (component instanceof SSpace) {
            Optional<LineArrayEntity> visualizationOpt = createSpaceEdgeVisualization(
                    (SSpace) component);
            visualizationOpt.ifPresent(visualization::addVisualizationEntity);
        }
    }

    public static VisualizationEntity createCircleVisualization(Point center, double radius, Color3f color) {
        // The circle is built around the origin and then moved to the center with setTranslation,
        // so the points do not depend on center.
        Point[] circlePoints = GeomUtils.getCirclePoints(0, 0, radius);
        PolygonEntity circleVisualization = new PolygonEntity(
                circlePoints,
                null,
                color,
                0.f,
                1.f,
                null,
                null);
        circleVisualization.setTranslation(center);
        return circleVisualization;
    }

    public static VisualizationEntity createGraphVisualization(
            Collection<WalkingNode> nodes,
            double z,
            Color3f color) {
        // Points are stored in pairs, start then end, one pair per edge; an edge listed by both of
        // its nodes contributes its pair twice.
        List<Point> segments = new ArrayList<>();
        for (WalkingNode node : nodes) {
            for (WalkingNodeEdge<WalkingNode> edge : node.edges()) {
                WalkingNode nodeA = edge.nodeA();
                WalkingNode nodeB = edge.nodeB();
                // Node coordinates are flattened to z = 0, and the translation at the end lifts
                // the whole graph to the requested z.
                segments.add(new Point(nodeA.x(), nodeA.y(), 0));
                segments.add(new Point(nodeB.x(), nodeB.y(), 0));
            }
        }
        LineArrayEntity lineArrayEntity = new LineArrayEntity(segments, color, 0f, 3.0f);
        lineArrayEntity.setTranslation(new Point(0, 0, z));
        return lineArrayEntity;
    }

    public static Optional<LineArrayEntity> areasToLineArrayEntity(
            Collection<Area> areas,
            Color3f color,
            double z,
            float lineSize) {
        List<Point> segments = new ArrayList<>();
        List<Point[]> outer = new ArrayList<>();
        List<Point[]> holes = new ArrayList<>();
        // AreaUtils fills the outer and hole lists across all areas, and both kinds are turned
        // into segments, so hole boundaries are outlined as well as outer boundaries.
        areas.forEach(area -> AreaUtils.areaToPolygons(area, outer, holes));
        outer.forEach(o -> LineArrayEntity.polygonToSegments(o, segments));
        holes.forEach(h -> LineArrayEntity.polygonToSegments(h, segments));
        // An empty collection, or areas that yield no polygons, produce no segments, and the
        // caller gets an empty Optional instead of an empty entity.
        if (segments.isEmpty()) {
            return Optional.empty();
        }
        LineArrayEntity lineArrayEntity = new LineArrayEntity(segments, color, 0f, lineSize);
        lineArrayEntity.setTranslation(new Point(0, 0, z));
        return Optional.of(lineArrayEntity);
    }

    public static LineArrayEntity createPathVisualization(
            SimplePath<WalkingNode> path,
            double z,
            Color3f color) {
        List<SimplePathElement<WalkingNode>> nodes = path.nodes();
        List<Point> segments = new ArrayList<>();
        int pathSize = nodes.size();
        // Consecutive path nodes are paired: for nodes n0, n1, n2 the list becomes [n0, n1, n1,
        // n2], two segments for three nodes. A path of zero or one node yields no segments but
        // still returns an entity.
        for (int i = 0; i < pathSize - 1; i++) {
            segments.add(nodes.get(i).node().toPoint());
            segments.add(nodes.get(i + 1).node().toPoint());
        }

        LineArrayEntity lineArrayEntity = new LineArrayEntity(segments, color, 0f, 4.0f);
        lineArrayEntity.setTranslation(new Point(0, 0, z));
        return lineArrayEntity;
    }

    /**
     * Creates the problem's Visualization lazily on first use, so callers may pass a problem that
     * has none yet.
     */
    public static void visualizeSpacesForProblem(MergedCirculation mcs, Problem problem) {
        if (problem.getVisualization() == null) {
            problem.setVisualization(new Visualization());
        }
        Visualization visualization = problem.getVisualization();

        // Visualize spaces
        Collection<Entity> mcsEntities = problem.getAllInvolvedEntities();
        List<SSpace> spaces = mcsEntities
                .stream()
                .filter(SSpace.class::isInstance)
                .map(SSpace.class::cast)
                .toList();

        spaces.forEach(space -> createSpaceEdgeVisualization(
                space,
                mcs.getProxies().getSceneModelProxy())
                .ifPresent(visualization::addVisualizationEntity));
        // Spaces and connectors share one fill color, so the whole merged circulation appears as a
        // single highlighted group.
        visualization.addComponentsWithColor(spaces, ARGBColor.create(0.05f, 1f, 0f, 0f));

        // Visualize MC connectors
        List<SEntity> connectors = mcs
                .getCirculationComponents()
                .stream()
                .filter(s -> !(s instanceof SSpace))
                .toList();
        // Connectors are the circulation components that are not spaces; spaces were already
        // handled above with outlines.
        visualization.addComponentsWithColor(connectors, ARGBColor.create(0.05f, 1f, 0f, 0f));

        // Remove spaces & connectors from the problem; these are already highlighted.
        mcsEntities.removeAll(spaces);
        // The removal acts on the same collection object that getAllInvolvedEntities returned,
        // after both groups have been added to the visualization.
        mcsEntities.removeAll(connectors);
    }

    public static void colorizePartitionedSpace(
            double z, Area area, Visualization visualization, Color3f c, @Nullable String text) {
        // An empty area adds nothing, which also skips the centroid step, since that step would
        // have no polygons to work from.
        if (area.isEmpty()) {
            return;
        }
        // The filled polygon is semi-transparent and raised to elevation z so it sits at the level
        // of the checked floor.
        visualization.addVisualizationEntity(
                atElevation(z, new PolygonEntity(area, c, VISUALIZATION_TRANSPARENCY, 2.f)));
        // Only outer boundaries are collected, because the holes argument is null. The label
        // anchor is the centroid of the polygon formed by the centroids of those boundaries,
        // placed at height z.
        ArrayList<Point[]> retList = new ArrayList<>();
        AreaUtils.areaToPolygons(area, retList, null);
        List<Point> centroids = polygonCentroids(retList);
        Vector3d resultCentroid = new Vector3d();
        GeomUtils2D.polygonCentroid(centroids.toArray(Point[]::new), resultCentroid);
        resultCentroid.z = z;
        if (text != null) {
            // A label is added only when text is given. The text passes through String.format with
            // no arguments, so a "%%" in it is printed as "%".
            visualization.addVisualizationEntity(
                    new TextEntity(
                            String.format(text),
                            300f,
                            new Vector3d(0, 0, 1),
                            new Vector3d(0, 1, 0),
                            resultCentroid));
        }
    }

    public static void colorizePartitionedSpace(
            double z,
            Collection<AccessibleCirculation> circulation,
            Visualization visualization,
            Color3f c,
            String hoverText) {
        // Each circulation's area is coloured and labelled on its own, so several circulations
        // produce several labels with the same text.
        for (AccessibleCirculation ac : circulation) {
            colorizePartitionedSpace(z, ac.getAreaCopy(), visualization, c, hoverText);
        }
    }

    // Set the z-level (elevation) of the visualization entity.
    public static <T extends VisualizationEntity> T atElevation(double z, T target) {
        // Returns the same instance, typed as T, so the call can wrap a constructor inline as in
        // colorizePartitionedSpace.
        target.setTranslation(new Point3d(0., 0., z));
        return target;
    }

    /**
     * Returns one centroid per polygon, in input order; an empty list gives an empty result.
     */
    static List<Point> polygonCentroids(List<Point[]> coordinatesOfPlanarPolygon) {
        List<Point> ret = new ArrayList<>();
        for (Point[] poly : coordinatesOfPlanarPolygon) {
            Point centroid = new Point();
            GeomUtils2D.polygonCentroid(poly, centroid);
            ret.add(centroid);
        }
        return ret;
    }

}
