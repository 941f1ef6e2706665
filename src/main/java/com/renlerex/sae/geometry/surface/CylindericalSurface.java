package com.renlerex.sae.geometry.surface;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.brep.BrepInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Cylindrical surface with the given radius, placed by a transformation matrix.
 * <pre>
 * Surface coordinates:
 * x -> the angle around the cylinder axis in degrees
 * y -> the height along the cylinder axis, i.e. the local z coordinate
 * </pre>
 */
public class CylindericalSurface implements Surface {

    private final TransformationMatrix surfaceTransform;
    /**
     * Maps world points into the local frame, where the cylinder axis is the local z axis.
     */
    private final TransformationMatrix inverseTransform;
    private final double radius;

    public CylindericalSurface(TransformationMatrix transform, double radius) {
        this.surfaceTransform = transform;
        this.radius = radius;
        inverseTransform = new TransformationMatrix(transform);
        inverseTransform.invert();
    }

    public Point transformFromCylinderSpace(Point pt) {
        // Surface x is in degrees; (90, 2) becomes local (0, radius, 2) before placement.
        final double alpha = Math.toRadians(pt.x);
        double x = radius * Math.cos(alpha);
        double y = radius * Math.sin(alpha);
        double z = pt.y;
        Point local = new Point(x, y, z);
        // transform changes local in place.
        surfaceTransform.transform(local);
        return local;
    }

    @Override
    public List<Point> transformPolygonFromSurface(List<Point> points) {
        return points.stream().map(this::transformFromCylinderSpace).toList();
    }

    @Override
    public List<Point> transformPolygonToSurface(List<Point> points) {
        List<Point> transformedPoints = new ArrayList<>(points.size());
        double prevAngle = 0d;
        boolean first = true;
        for (Point point : points) {
            Point local = new Point(point);
            inverseTransform.transform(local);
            // atan2 gives -180..180 degrees; the distance from the axis is dropped, so points
            // project onto the cylinder by angle alone.
            double angle = Math.toDegrees(Math.atan2(local.y, local.x));
            // Unwraps consecutive angles so a polygon crossing the seam stays continuous: 170
            // followed by -175 differs by -345, so -175 becomes 185. Any step beyond 90 degrees is
            // taken as a seam crossing.
            if (!first) {
                // If angle is much larger than previous one
                // it has crossed the negative x axis clockwise.
                double angleDiff = angle - prevAngle;
                if (angleDiff > 90) {
                    // Use modular arithmetic to shift the angle to reasonable values
                    angle -= 360.0;
                } else if (angleDiff < -90) {
                    // Do same as above if angle is crossing x-axis counter clockwise
                    angle += 360.0;
                }
            }
            prevAngle = angle;
            first = false;
            // The surface point is (angle, height, 0).
            local.set(angle, local.z, 0d);
            transformedPoints.add(local);
        }
        return transformedPoints;
    }

    @SuppressFBWarnings("UVA_USE_VAR_ARGS")
    public List<Point> transformPolygonToSurface(Point[] points) {
        // List.of rejects null elements.
        return transformPolygonToSurface(List.of(points));
    }

    @SuppressFBWarnings("UVA_USE_VAR_ARGS")
    public List<Point> transformPolygonFromSurface(Point[] points) {
        return Stream.of(points).map(this::transformFromCylinderSpace).toList();
    }

    @Override
    public void discretizePolygonOnSurface(List<Point> simpleSurfacePts,
        List<List<Point>> islandPolygons, BrepInfo brepInfo) {
        // Transform points, find a bounding box, and calculate for each discretized area
        // edge points based on the transformation.
        List<Point> bbPolygon = transformPolygonToSurface(simpleSurfacePts);
        List<List<Point>> transformedIslands = islandPolygons.stream()
            .map(this::transformPolygonToSurface)
            .toList();

        Area area = AreaUtils.polygonToArea(bbPolygon);
        transformedIslands.forEach(isl -> area.subtract(AreaUtils.polygonToArea(isl)));
        Rectangle2D bbox = area.getBounds2D();

        // Strips are one circle segment wide in degrees; 36 circle points give 10-degree strips.
        // Each strip is cut to the area so faces follow the discretization.
        double discretizationStep = 360.0 / GeomUtils.getNumberOfCirclePoints(radius);
        Area section = null;
        double x = bbox.getMinX();
        // The last strip may reach past maxX; the intersection trims it. An area of zero width
        // makes no strips.
        while (x < bbox.getMaxX()) {
            Rectangle2D discretizedShape = new Rectangle2D.Double(x, bbox.getMinY(), discretizationStep, bbox.getHeight());
            section = new Area(discretizedShape);
            section.intersect(area);
            addAreaFaces(brepInfo, section);
            x += discretizationStep;
        }
    }

    private void addAreaFaces(BrepInfo brepInfo, Area area) {
        // Nothing to add for an empty section.
        if (area.isEmpty()) {
            return;
        }
        Collection<Point[]> polygons = new ArrayList<>();
        ArrayList<Point[]> holeEdges = new ArrayList<>();
        // Outer and hole boundaries come back separately; holes are then matched to outer polygons
        // by containment.
        AreaUtils.areaToPolygons(area, polygons, holeEdges);

        for (Point[] outerPoints : polygons) {
            List<Point> mainPolygon = transformPolygonFromSurface(outerPoints);

            // A hole contained in several outer polygons is added to each of them.
            List<List<Point>> islands = findContainedPolygons(outerPoints, holeEdges).stream()
                .map(this::transformPolygonFromSurface)
                .toList();
            if (islands.isEmpty()) {
                brepInfo.addFace(mainPolygon);
            } else {
                // main polygon + islands
                List<List<Point>> completePolygon = new ArrayList<>(1 + islands.size());
                completePolygon.add(mainPolygon);
                completePolygon.addAll(islands);
                brepInfo.addFaceWithHoles(completePolygon);
            }
        }
    }

    /**
     * Finds the holes that are contained inside the points polygon.
     */
    private static Collection<Point[]> findContainedPolygons(Point[] points, Collection<Point[]> holes) {
        if (holes.isEmpty()) {
            return List.of();
        }
        return holes.stream()
            .filter(edges -> GeomUtils2D.polygonInPolygon(points, edges))
            .toList();
    }
}
