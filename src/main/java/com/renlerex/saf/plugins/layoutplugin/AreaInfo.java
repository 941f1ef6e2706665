/*
 * Measures the area of a component as seen along a line on the plan and can draw it as highlighted
 * polygons with a text label. The line is cut into segments; each segment gets a frame with its
 * origin at the first point and x along the segment, the component's triangles are moved into that
 * frame, flattened into a 2D Area and clipped to the segment. Gross areas add the component's
 * related fills for a single segment, pass through LayoutPlugin.removeHoles and are squared off;
 * net areas skip these steps. The constructor computes the areas, transforms, total and height
 * range, after which the object only reports and draws them.
 */
package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class AreaInfo
    implements Visualizable
{
    private static final Color3f highlightColor = new Color3f(Color.BLUE);
    /**
     * One area per segment, in that segment's local frame; planeTransforms[i] maps areas[i] back
     * to global coordinates.
     */
    private final Area[] areas;
    private final double totalArea;
    /**
     * Lower and upper points of the shortest and tallest vertical spans, in global coordinates;
     * the getters return these arrays themselves.
     */
    private final Point[] minHeightPoints = new Point[] { new Point(), new Point() };
    private final Point[] maxHeightPoints = new Point[] { new Point(), new Point() };
    private double minHeight = 0;
    private double maxHeight = 0;
    /**
     * planeTransforms[i] maps segment i's frame to global coordinates; inverseTransforms[i] is its
     * inverse and brings triangles into the frame.
     */
    private final TransformationMatrix[] planeTransforms;
    private final TransformationMatrix[] inverseTransforms;
    /**
     * Null until setVisualizationKey is called; passed as user data to each visualized entity.
     */
    private String visualizationKey = null;


    public static AreaInfo createGrossArea(IComponent component, Point[] polygon)
    {
        return new AreaInfo(component, polygon, true);
    }

    public static AreaInfo createNetArea(IComponent component, Point[] polygon)
    {
        return new AreaInfo(component, polygon, false);
    }

    private AreaInfo(IComponent component, Point[] polygon, boolean gross)
    {
        int numSegments;
        // A two-point line is one segment; only this case adds fills to gross areas.
        if (polygon.length == 2) {
            numSegments = 1;
            planeTransforms = new TransformationMatrix[numSegments];
            inverseTransforms = new TransformationMatrix[numSegments];
            planeTransforms[0] = new TransformationMatrix();
            inverseTransforms[0] = new TransformationMatrix();
            computeSegmentFrame(polygon[0], polygon[1], planeTransforms[0], inverseTransforms[0]);
            Area area = buildAreaAlongSegment((SEntity)component, polygon[0], polygon[1], inverseTransforms[0]);
            if (gross) {
                ArrayList<SEntity> entityListInput = new ArrayList<>(1);
                entityListInput.add((SEntity)component);
                HashSet<SEntity> relatedFills = new HashSet<>();
                // Each related fill is projected along the same segment and merged into the
                // component's area.
                ConstructionUtils.getFillsFromWalls(entityListInput, relatedFills);
                for (SEntity fillObject : relatedFills) {
                    Area grossArea = buildAreaAlongSegment(fillObject, polygon[0], polygon[1], inverseTransforms[0]);
                    area.add(grossArea);
                }
            }
            areas = new Area[] { area };
        } else if (polygon.length > 2) {
            // With n points there are n - 1 segments; j is always i + 1 because i stops at n - 2,
            // so the line never closes: four points give segments 0-1, 1-2 and 2-3.
            numSegments = polygon.length - 1;
            planeTransforms = new TransformationMatrix[numSegments];
            inverseTransforms = new TransformationMatrix[numSegments];
            areas = new Area[numSegments];
            for (int i = 0; i < numSegments; ++i) {
                int j = (i + 1) % polygon.length;
                planeTransforms[i] = new TransformationMatrix();
                inverseTransforms[i] = new TransformationMatrix();
                computeSegmentFrame(polygon[i], polygon[j], planeTransforms[i], inverseTransforms[i]);
                Area area = buildAreaAlongSegment((SEntity)component, polygon[i], polygon[j], inverseTransforms[i]);
                areas[i] = area;
            }
        } else {
            // Fewer than two points: one empty area with identity frames, so the heights come out
            // as 0.
            numSegments = 1;
            planeTransforms = new TransformationMatrix[numSegments];
            inverseTransforms = new TransformationMatrix[numSegments];
            planeTransforms[0] = new TransformationMatrix();
            inverseTransforms[0] = new TransformationMatrix();
            areas = new Area[] { new Area() };
        }

        double sumArea = 0;
        for (Area area : areas) {
            // Clean-up with tolerance 1 runs on every area, empty or not.
            AreaUtils.cleanArea(area, 1);
            if (!area.isEmpty()) {
                if (gross || component instanceof SCurtainWall) {
                    LayoutPlugin.removeHoles(area, Double.MAX_VALUE);
                }
                // Curtain walls are resized out by 100 and back by 100, then cleaned again.
                if (component instanceof SCurtainWall) {
                    LayoutPlugin.resizeArea(area, 100);
                    LayoutPlugin.resizeArea(area, -100);
                    AreaUtils.cleanArea(area, 1);
                }
                if (gross) {
                    simplifyArea(area);
                }
            }
            // Empty areas also go through LayoutPlugin.getArea and add its result to the sum.
            sumArea += LayoutPlugin.getArea(area);
        }
        totalArea = sumArea;
        // Runs last because it reads the finished areas and planeTransforms.
        computeHeightRange();
    }

    public Area[] getAreas()
    {
        return areas;
    }

    public double getArea()
    {
        return totalArea;
    }

    public double getMinHeight()
    {
        return minHeight;
    }

    public double getMaxHeight()
    {
        return maxHeight;
    }

    /**
     * Returns a pair of height extremity points in the global coordinate system.
     */
    public Point[] getMinHeightPoints()
    {
        return minHeightPoints;
    }

    /**
     * Returns a pair of height extremity points in the global coordinate system.
     */
    public Point[] getMaxHeightPoints()
    {
        return maxHeightPoints;
    }

    /**
     * Sets the visualization "key" (user data) given to the visualized entities.
     */
    public void setVisualizationKey(String key)
    {
        visualizationKey = key;
    }

    private void computeHeightRange()
    {
        Point up = new Point();
        Point down = new Point();
        Point minTmp = new Point();
        Point maxTmp = new Point();
        // Sentinels: if no vertical span of at least 1.0 is found anywhere, both heights fall back
        // to 0 below.
        minHeight = Double.MAX_VALUE;
        maxHeight = -Double.MAX_VALUE;
        ArrayList<Point[]> areaPolygons = new ArrayList<>();
        for (int i = 0; i < areas.length; ++i) {
            AreaUtils.areaToPolygons(areas[i], areaPolygons, null);

            for (Point[] polygon : areaPolygons) {
                for (int j = 0; j < polygon.length; ++j) {
                    // A vertical line through this vertex from y = 1e10 down to y = -1e10 in the
                    // segment frame; minTmp starts at the top and maxTmp at the bottom, so any hit
                    // moves them.
                    up.set(polygon[j].x, 1e10, 0.0);
                    down.set(polygon[j].x, -1e10, 0.0);
                    minTmp.set(up);
                    maxTmp.set(down);
                    if (findVerticalExtent(polygon, up, down, minTmp, maxTmp)) {
                        // Example: hits at y = 0 and y = 2800 give a height of 2800.
                        double height = maxTmp.y - minTmp.y;
                        if (height < minHeight) {
                            minHeightPoints[0].set(minTmp);
                            minHeightPoints[1].set(maxTmp);
                            // Extremity points are kept in global coordinates by applying this
                            // segment's frame.
                            planeTransforms[i].transform(minHeightPoints[0]);
                            planeTransforms[i].transform(minHeightPoints[1]);
                            minHeight = height;
                        }
                        if (height > maxHeight) {
                            maxHeightPoints[0].set(minTmp);
                            maxHeightPoints[1].set(maxTmp);
                            planeTransforms[i].transform(maxHeightPoints[0]);
                            planeTransforms[i].transform(maxHeightPoints[1]);
                            maxHeight = height;
                        }
                    }
                }
            }
            // Cleared so the next area's polygons are not mixed with this one's.
            areaPolygons.clear();
        }
        if (minHeight == Double.MAX_VALUE) {
            minHeight = 0;
        }
        if (maxHeight == -Double.MAX_VALUE) {
            maxHeight = 0;
        }
    }

    private static void simplifyArea(Area area)
    {
        // If the convex hull is within 1% of its bounding rectangle, the whole area is replaced by
        // the hull.
        Point[] convex = AreaUtils.areaToConvexHull(area);
        if (isNearlyRectangular(convex, 0.01)) {
            area.reset();
            area.add(AreaUtils.polygonToArea(convex));
        } else {
            // Otherwise the gaps between the area and its minimum-area bounding box are found, and
            // each gap that is itself within 5% of rectangular is filled in, squaring off
            // rectangular notches while irregular cut-outs stay.
            Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(convex);
            Area diff = AreaUtils.polygonToArea(boundingBox);
            diff.subtract(area);
            ArrayList<Point[]> polygons = new ArrayList<>();
            AreaUtils.areaToPolygons(diff, polygons, null);
            for (Point[] polygon : polygons) {
                Point[] cleaned = GeomUtils2D.cleanPolygon(polygon, 1);
                if (isNearlyRectangular(cleaned, 0.05)) {
                    area.add(AreaUtils.polygonToArea(cleaned));
                }
            }
        }
    }

    /**
     * Checks whether the 2D area of polygon is similar to that of an axis oriented rectangle.
     *
     * @param polygon   Represented as a list of points (x,y).
     * @param tolerance The relative maximum difference of the areas to consider the input polygon nearly rectangular.
     */
    private static boolean isNearlyRectangular(Point[] polygon, double tolerance)
    {
        Point minExtremity = new Point();
        Point maxExtremity = new Point();
        GeomUtils2D.getBoundingRectangle(polygon, minExtremity, maxExtremity);
        // Example: a 10 by 4 bounding rectangle has area 40; a polygon of 39.8 differs by 0.005
        // relative, which passes a 0.01 tolerance. A zero-area rectangle yields NaN or infinity,
        // so the check fails.
        double areaOfRectangle = (maxExtremity.x - minExtremity.x) * (maxExtremity.y - minExtremity.y);
        double areaOfInput = GeomUtils2D.polygonArea(polygon);
        return Math
            .abs(areaOfInput - areaOfRectangle) / areaOfRectangle < tolerance;
    }

    private static boolean findVerticalExtent(Point[] vertices,
                                              Point start,
                                              Point target,
                                              Point closer,
                                              Point further)
    {
        Point intersection = new Point();
        for (int i = 0; i < vertices.length; ++i) {
            Point a = vertices[i];
            Point b = vertices[(i + 1) % vertices.length];
            // A hit counts when GeomUtils2D reports vertex a within squared distance 0.1 of the
            // vertical line, or the edge a-b crossing it; the point left in intersection then
            // widens the span.
            if (GeomUtils2D.pointSegmentDistanceSqr(start, target, a, intersection) < 0.1 ||
                GeomUtils2D.segmentSegmentIntersection(start, target, a, b, intersection)) {
                if (intersection.y > further.y) {
                    further.set(intersection);
                }
                if (intersection.y < closer.y) {
                    closer.set(intersection);
                }
            }
        }
        // Spans shorter than 1.0 are rejected; with no hit at all the span is -2e10.
        return further.y - closer.y >= 1.0;
    }

    private static void computeSegmentFrame(Point p1,
                                             Point p2,
                                             TransformationMatrix segmentFrame,
                                             TransformationMatrix invSegmentFrame)
    {
        Vector3d xAxis = new Vector3d();
        Vector3d zAxis = new Vector3d(0, 0, 1);
        Vector3d yAxis = new Vector3d();
        // Example: p1 = (0, 0, 0) and p2 = (3, 4, 0) give length 5, x = (0.6, 0.8, 0) and y = x ×
        // z = (0.8, -0.6, 0).
        xAxis.sub(p2, p1);
        double length = xAxis.length();
        if (length > 0) {
            xAxis.scale(1.0 / length);
            yAxis.cross(xAxis, zAxis);
        } else {
            // A zero-length segment falls back to the global x and y axes so the frame stays
            // valid.
            xAxis.set(1, 0, 0);
            yAxis.set(0, 1, 0);
        }
        segmentFrame.setLocation(p1.x, p1.y, p1.z);
        segmentFrame.setRotation(xAxis, zAxis, yAxis);
        // The inverse brings triangles and points into the segment frame.
        invSegmentFrame.invert(segmentFrame);
    }

    private static Area buildAreaAlongSegment(SEntity component,
                                              Point p1,
                                              Point p2,
                                              Transform3D segmentTFinverse)
    {
        List<Area> triangleAreas = new ArrayList<>();
        // Triangles are collected in the segment frame, so their union below is the component
        // flattened onto that frame's 2D plane.
        if (!addTriangleAreas(component, segmentTFinverse, triangleAreas)) {
            // no triangles of its own: use the entities it decomposes into
            for (SEntity element : component.getRelated(SDecomposes.class, true, SEntity.class)) {
                addTriangleAreas(element, segmentTFinverse, triangleAreas);
            }
        }

        Area area = new Area();
        AreaUtils.areaUnion(area, triangleAreas);

        Point t1 = new Point();
        Point t2 = new Point();
        Point t3 = new Point();
        Point t4 = new Point();
        Point[] corners = new Point[] { t1, t2, t3, t4 };

        Point point1OnTransformedEntity = new Point();
        Point point2OnTransformedEntity = new Point();

        point1OnTransformedEntity.set(p1);
        point2OnTransformedEntity.set(p2);
        // transform end points of the segment into the segment frame
        segmentTFinverse.transform(point1OnTransformedEntity);
        segmentTFinverse.transform(point2OnTransformedEntity);

        // keep only the area inside the rectangle spanned along the segment
        GeomUtils2D.getSegmentRectangle(point1OnTransformedEntity, point2OnTransformedEntity, 1.0e+11, 0, corners);
        area.intersect(AreaUtils.polygonToArea(corners));
        return area;
    }

    private static boolean addTriangleAreas(SEntity entity,
                                            Transform3D transform,
                                            Collection<Area> areas)
    {
        Point a = new Point();
        Point b = new Point();
        Point c = new Point();
        Point[] triangle = new Point[] { a, b, c };
        TriangleIterator it = Proxies.get(entity).getSceneModelProxy().getTriangleIterator(entity);
        // Read before the loop, so the result is true even when every triangle is filtered out
        // below.
        boolean hasTriangles = it.hasNext();
        while (it.hasNext()) {
            it.next(a, b, c);
            transform.transform(a);
            transform.transform(b);
            transform.transform(c);
            // Triangles whose projected area is 0.001 or less, such as faces lying edge-on in the
            // frame, are skipped.
            if (GeomUtils2D.triangleArea(a, b, c) > 0.001) {
                areas.add(AreaUtils.polygonToArea(triangle));
            }
        }
        return hasTriangles;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        // Nothing is drawn for a zero total; areas always has at least one entry after
        // construction.
        final boolean isValidForArea = (totalArea > 0.0 && areas.length > 0);
        if (isValidForArea) {
            for (int i = 0; i < areas.length; ++i) {
                PolygonEntity pol = new PolygonEntity(areas[i], highlightColor, 0.7f, 1.0f);
                pol.transform(planeTransforms[i]);
                pol.setUserData(visualizationKey);
                vi.visualize(pol);
            }

            // The label sits at the bounds centre of the middle area: two or three areas use index
            // 1, four use index 2.
            int centralIndex = areas.length / 2;
            Rectangle2D bounds = areas[centralIndex].getBounds2D();
            double x = bounds.getCenterX();
            double y = bounds.getCenterY();
            final Vector3d textUp = new Vector3d(0.0, 0.0, 1.0);
            final Vector3d textNormal = new Vector3d(0.0, 0.0, 1.0);
            final Vector3d textNormalOpposite = new Vector3d(0.0, 0.0, -1.0);
            final Point3d textInitialLoc = new Point3d(x, y, 0);
            // Text height is derived from the centre coordinates: a centre at (2000, 1500) gives
            // 350.
            final float height = (float)(x + y) / 10;

            planeTransforms[centralIndex].transform(textNormal);
            planeTransforms[centralIndex].transform(textNormalOpposite);
            // Normal and anchor move from the segment frame into global coordinates.
            planeTransforms[centralIndex].transform(textInitialLoc);

            final Vector3d textTransformedLoc = new Vector3d(textInitialLoc);

            // Always draw text facing towards camera
            Vector3d camDir = new Vector3d();
            Java3dPlugin.getInstance().getCamera().getDirection(camDir);
            // A positive dot product means the normal points along the view direction, away from
            // the camera, so it is flipped.
            if (camDir.dot(textNormal) > 0.0) {
                textNormal.negate();
            }
            // The label shows the total over all segments, formatted with the unit plugin's area
            // format.
            String areaText = UnitSettingPlugin.getInstance().getAreaFormat().format(totalArea);
            TextEntity textEntity = new TextEntity(areaText, height, textNormal, textUp, textTransformedLoc);
            textEntity.setUserData(visualizationKey);
            vi.visualize(textEntity);
        }
    }
}
