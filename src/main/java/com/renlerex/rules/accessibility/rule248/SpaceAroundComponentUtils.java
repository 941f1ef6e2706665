/*
 * Picks a rectangle around an entity's plan footprint, splits it into four counter-clockwise
 * edges, and chooses one edge as the back side. getBestMinimumBoundingRectangle produces the
 * corners and createSegmentsFromRectanglePoints turns them into edges, which the caller then
 * passes to identifyBackSideSegment. That method tries three strategies in turn until one gives an
 * edge: the opening direction of a door or window, the nearest component accepted by a filter, and
 * the nearest space. The last two share one approach: take the center of the edges, find the
 * closest point on the other object's minimum-area rectangle, and pick the edge facing that point.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

public final class SpaceAroundComponentUtils {

    private SpaceAroundComponentUtils() {
    }

    /**
     * Returns an empty array when the entity is not an SEntity, when it has no footprint, or when
     * the rotating-calipers box has fewer than four corners. Without a global transformation the
     * calipers box is returned. Otherwise a second box is built that is aligned with the entity's
     * own axes, and it replaces the calipers box when the two areas differ by at most 10% of the
     * calipers area. For example, areas of 10 and 10.8 give 0.8 / 10 = 0.08, so the axis-aligned
     * box is used.
     */
    public static Point[] getBestMinimumBoundingRectangle(Entity entity) {
        if (!(entity instanceof SEntity)) {
            return new Point[0];
        }
        Point[] footprint = Proxies.get(entity).getAreasAndFootprintsProxy().getFootprint(entity);
        if (footprint == null || footprint.length == 0) {
            return new Point[0];
        }
        // The footprint points are copied into new Point objects because toGlobalRectangle
        // transforms them in place, and that must not alter the array held by the proxy.
        Point[] localFootprint = new Point[footprint.length];
        for (int i = 0; i < footprint.length; ++i) {
            localFootprint[i] = new Point(footprint[i]);
        }
        Point[] localRectangle = RotatingCalipers.minimumAreaBoundingBox2D(localFootprint);
        if (localRectangle.length < 4) {
            return new Point[0];
        }
        TransformationMatrix matrix = ((SEntity) entity).getGlobalTransformation();
        if (matrix == null) {
            return localRectangle;
        }
        Point[] globalRectangle = toGlobalRectangle(localFootprint, matrix);
        double areaDifference = relativeAreaDifference(localRectangle, globalRectangle);
        double maximumRelativeDifference = 0.1;
        boolean onlyMinorDifference = areaDifference <= maximumRelativeDifference;
        return onlyMinorDifference ? globalRectangle : localRectangle;
    }

    /**
     * The difference is relative to the first argument's area. If either area is zero the result
     * is infinity, so the 0.1 test fails and the caller keeps the calipers rectangle.
     */
    private static double relativeAreaDifference(Point[] rectanglePoints, Point[] originalPoints) {
        double areaOfRectangle = GeomUtils2D.polygonArea(rectanglePoints);
        double originalArea = GeomUtils2D.polygonArea(originalPoints);
        if (areaOfRectangle == 0 || originalArea == 0) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.abs((areaOfRectangle - originalArea) / areaOfRectangle);
    }

    /**
     * Modifies the given points in place. They are moved into the frame of the inverted matrix,
     * boxed there by their axis-aligned bounds, and only the four box corners are mapped back with
     * the original matrix.
     */
    private static Point[] toGlobalRectangle(Point[] points, TransformationMatrix matrix) {
        TransformationMatrix inverse = new TransformationMatrix(matrix);
        inverse.invert();
        for (Point p : points) {
            inverse.transform(p);
        }
        Point[] rectPoints = getBoundingRectanglePoints(points);
        for (Point p : rectPoints) {
            matrix.transform(p);
        }
        return rectPoints;
    }

    /**
     * Corners run from the first bounds corner along x, then to the opposite corner, then back
     * along y. Every z is set to 0, so the result is a flat rectangle whatever heights the input
     * points had.
     */
    private static Point[] getBoundingRectanglePoints(Point[] points) {
        Point p0 = new Point();
        Point p1 = new Point();
        GeomUtils2D.getBoundingRectangle(points, p0, p1);
        Point[] rectPoints = new Point[4];
        rectPoints[0] = new Point(p0.x, p0.y, 0);
        rectPoints[1] = new Point(p1.x, p0.y, 0);
        rectPoints[2] = new Point(p1.x, p1.y, 0);
        rectPoints[3] = new Point(p0.x, p1.y, 0);
        return rectPoints;
    }

    public static Segment[] createSegmentsFromRectanglePoints(Point[] rect) {
        // Accepts four corners, or five where the fifth closes the ring within 1e-3 of the first;
        // the && is evaluated before the ||. Any other length returns an empty array.
        if (rect.length == 4 || rect.length == 5 && rect[0].epsilonEquals(rect[4], 1.0E-3)) {
            if (!GeomUtils2D.isCounterClockWise(rect)) {
                //Created segments should have a defined outside and inside
                GeomUtils.reverse(rect);
            }
            Segment[] segments = new Segment[4];
            for (int i = 0; i < 4; ++i) {
                // The modulo joins corner 3 back to corner 0, so exactly four edges are made and
                // any closing fifth point is ignored.
                segments[i] = new Segment(rect[i], rect[(i + 1) % 4]);
            }
            return segments;
        }
        return new Segment[0];
    }

    /**
     * Returns 0 for an empty array.
     */
    public static double getLongestSegmentLength(Segment[] rect) {
        double result = 0;
        for (Segment segment : rect) {
            double length = Math.abs(segment.start().distance(segment.end()));
            if (length > result) {
                result = length;
            }
        }
        return result;
    }

    /**
     * May return null when every strategy fails. An empty edges array makes findMostOpposedSegment
     * return null, so control falls through to the later strategies.
     */
    public static Segment identifyBackSideSegment(Entity entity, Segment[] edges, EntityFilterInterface spaceShouldBeBack, double spaceSearchDistance) {
        Segment resultEdge;
        if (entity instanceof SDoor || entity instanceof SWindow) {
            Vector3d direction = ConstructionUtils.getDoorGlobalDirection((SEntity) entity);
            // The opening is used only if its direction has a plan component above 0.1 on x or y.
            // A near-vertical or zero direction skips this step and falls through to the proximity
            // search.
            boolean expectHorizontalOrVerticalOpening = Math.abs(direction.x) > 0.1 || Math.abs(direction.y) > 0.1;
            if (expectHorizontalOrVerticalOpening) {
                resultEdge = findMostOpposedSegment(edges, direction);
                if (resultEdge != null) {
                    return resultEdge;
                }
            }
        }
        Point midPoint = getSegmentsCenter(edges);
        Collection<? extends IComponent> nearbyComponents = searchComponentsNear(entity, spaceShouldBeBack,
            spaceSearchDistance);
        resultEdge = SpaceAroundComponentUtils.findSegmentTowardComponents(nearbyComponents.toArray(new IComponent[0]),
            edges, midPoint);
        if (resultEdge != null) {
            return resultEdge;
        }
        resultEdge = findSegmentTowardNearestSpace(entity, edges, midPoint);
        return resultEdge;
    }

    /**
     * The normal (dy, -dx) points to the right of each edge, which is the outside of a
     * counter-clockwise ring. The edge with the smallest dot product faces most directly against
     * the given vector. For example, with the vector (1,0,0), an edge from (0,1) to (0,0) has
     * normal (-1,0) and dot -1, so it beats an edge with normal (1,0) and dot 1. Because the
     * comparison is strict, ties keep the earlier edge. A zero-length edge normalizes to NaN,
     * which never passes the comparison.
     */
    static Segment findMostOpposedSegment(Segment[] edges, Vector3d adviceVector) {
        double dotProduct = Double.POSITIVE_INFINITY;
        Segment resultEdge = null;
        for (Segment side : edges) {
            Vector3d sideDir = new Vector3d();
            sideDir.sub(side.end(), side.start());
            Vector3d normal = new Vector3d(sideDir.y, -sideDir.x, sideDir.z);
            normal.normalize();
            double dot = adviceVector.dot(normal);
            if (dot < dotProduct) {
                dotProduct = dot;
                resultEdge = side;
            }
        }
        return resultEdge;
    }

    static Collection<? extends IComponent> searchComponentsNear(Entity entity,
                                                                 EntityFilterInterface spaceShouldBeBack,
                                                                 double spaceSearchDistance) {
        Proxies proxies = Proxies.get(entity);
        Point boundingBoxStart = new Point();
        Point boundingBoxEnd = new Point();
        proxies.getSceneModelProxy().getBounds(entity, boundingBoxStart, boundingBoxEnd);
        // Only the plan extent is widened by the search distance; the vertical bounds stay as the
        // scene model reports them.
        boundingBoxStart.x -= spaceSearchDistance;
        boundingBoxStart.y -= spaceSearchDistance;
        boundingBoxEnd.x += spaceSearchDistance;
        boundingBoxEnd.y += spaceSearchDistance;
        return proxies.getSceneModelProxy()
                .search(boundingBoxStart, boundingBoxEnd, 0.0, spaceShouldBeBack);
    }

    static Segment findSegmentTowardComponents(IComponent[] nearbyComponents, Segment[] edges, Point midPoint) {
        if (nearbyComponents.length == 0) {
            return null;
        }
        // One proxy, taken from the first component, is used to read the footprints of all the
        // components.
        AreasAndFootprintsProxy footprints = Proxies.get(nearbyComponents[0]).getAreasAndFootprintsProxy();
        double minDistance = Double.POSITIVE_INFINITY;
        Point nearestPoint = null;
        Point tempPoint = new Point();
        for (IComponent component : nearbyComponents) {
            Point[] footprint = footprints.getFootprint(component);
            if (footprint != null && footprint.length != 0) {
                Point[] closestSpaceBBox = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
                if (closestSpaceBBox.length < 4) {
                    continue;
                }
                // Squared distances are compared, which ranks components the same way as true
                // distances without needing a square root.
                double distance = pointToPolygonDistanceSqr(midPoint, closestSpaceBBox, tempPoint);
                if (distance < minDistance) {
                    minDistance = distance;
                    // tempPoint is reused on every pass, so the closest point found so far must be
                    // copied out before the next component overwrites it.
                    nearestPoint = new Point(tempPoint);
                }
            }
        }
        if (nearestPoint == null) {
            return null;
        }
        Vector3d dirToSpace = new Vector3d();
        // The vector points from the nearest component toward the entity's center. The most
        // opposed edge is therefore the one whose outside faces that component.
        dirToSpace.sub(midPoint, nearestPoint);
        return findMostOpposedSegment(edges, dirToSpace);
    }

    /**
     * Returns the squared distance from the point to the polygon outline and writes the closest
     * outline point into targetPoint. With fewer than four vertices the result is infinity and
     * targetPoint is left unchanged.
     */
    static double pointToPolygonDistanceSqr(Tuple3d point, Tuple3d[] polygon, Tuple3d targetPoint) {
        if (polygon.length < 4) {
            //Not actual polygon
            return Double.POSITIVE_INFINITY;
        }
        Point targetPointCandidate = new Point();
        double minDistance = Double.POSITIVE_INFINITY;
        int pointCount = polygon.length;
        for (int i = 0; i < pointCount; i++) {
            // The modulo adds the closing edge from the last vertex back to the first.
            double distance = GeomUtils.pointSegmentDistanceSqr(point, polygon[i], polygon[(i + 1) % pointCount], targetPointCandidate);
            if (distance < minDistance) {
                minDistance = distance;
                targetPoint.set(targetPointCandidate);
            }

        }
        return minDistance;
    }

    static Segment findSegmentTowardNearestSpace(Entity entity, Segment[] edges, Point midPoint) {
        if (!(entity instanceof SEntity)) {
            return null;
        }
        Proxies proxies = Proxies.get(entity);
        SSpace nearestSpace = LocationUtils.getNearestSpace((SEntity) entity);
        if (nearestSpace == null) {
            return null;
        }
        Point[] footprint = proxies.getAreasAndFootprintsProxy().getFootprint(nearestSpace);
        if (footprint == null || footprint.length == 0) {
            return null;
        }
        Point[] closestSpaceBBox = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
        if (closestSpaceBBox.length < 4) {
            return null;
        }
        Point nearestPoint = new Point();
        double minDistance = pointToPolygonDistanceSqr(midPoint, closestSpaceBBox, nearestPoint);
        // This check is a guard only: the bounding box has already been confirmed to have at least
        // four corners.
        if (minDistance == Double.POSITIVE_INFINITY) {
            return null;
        }
        Vector3d dirToSpace = new Vector3d();
        dirToSpace.sub(midPoint, nearestPoint);
        return findMostOpposedSegment(edges, dirToSpace);
    }

    /**
     * Only start points are read. In a closed ring every corner is the start of one edge, so this
     * is the center of the corners' axis-aligned bounds; corners (0,0), (4,0), (4,2), (0,2) give
     * (2,1,0). With no edges the result is NaN.
     */
    static Point getSegmentsCenter(Segment[] edges) {
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (Segment edge : edges) {
            if (edge.start().x < minX) {
                minX = edge.start().x;
            }
            if (edge.start().y < minY) {
                minY = edge.start().y;
            }
            if (edge.start().z < minZ) {
                minZ = edge.start().z;
            }
            if (edge.start().x > maxX) {
                maxX = edge.start().x;
            }
            if (edge.start().y > maxY) {
                maxY = edge.start().y;
            }
            if (edge.start().z > maxZ) {
                maxZ = edge.start().z;
            }
        }
        return new Point((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

}
