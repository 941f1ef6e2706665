package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Iterator;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class Polyline extends GEntity {
    private static final long serialVersionUID = 3227724065193376386L;

    private PointListProperty points;
    private IntegerProperty style;
    private IntegerProperty weight;

    public Polyline(Entity parent, GeometryCacheProxy geometryCache) {
        super(parent, geometryCache);

        this.points = new PointListProperty(this);
        this.style = new IntegerProperty(this, 1);
        this.weight = new IntegerProperty(this, 1);
    }

    private Polyline(Entity parent, Point[] points, GeometryCacheProxy geometryCache) {
        this(parent, geometryCache);

        this.points.setValue(points);
    }

    public Point[] getGlobalPoints() {
        Transform3D m = new Transform3D(getGlobalTransformation());

        // The points are copied before transforming, so the stored local points stay unchanged;
        // null is returned when there is no outer curve.
        final Point[] curve = points.getOuterCurve();
        if (curve != null) {
            final Point[] cpy = new Point[curve.length];

            for (int i = 0; i < curve.length; i++) {
                cpy[i] = new Point(curve[i]);

                m.transform(cpy[i]);
            }

            return cpy;
        }
        return null;
    }

    @Override
    public double getVolume() {
        return 0;
    }

    /**
     * This method determines if the points of the polygon are in counter clockwise order
     * (returning true) or clockwise order (returning false)
     */
    public boolean isCounterclockwise() {
        return isCounterclockwise(points.getOuterCurve());
    }

    /**
     * This method determines if the points of the polygon are in counter clockwise order
     * (returning true) or clockwise order (returning false)
     */
    public static boolean isCounterclockwise(Point[] points) {

        double area = 0;

        final int n = points.length;
        for (int i = 0; i < n; i++) {
            final int i1 = (i + 1) % n;

            // Adds the cross product of each vertex with the next, wrapping around, giving twice the
            // signed area. Example: the square (0,0),(1,0),(1,1),(0,1) gives the terms 0, 1, 1 and 0,
            // a total of 2, so it counts as counterclockwise.
            area += points[i].x * points[i1].y - points[i1].x * points[i].y;
        }

        //for clockwise order area is always negative
        if (area > 0) { //counter clockwise
            // A zero sum, from collinear points or an empty array, counts as clockwise.
            return true;
        }

        return false;

    }

    /**
     * Reorder the given vertices to be counter clockwise.
     * If the order is correct nothing is done. Otherwise, a new array
     * is created and the values are filled from the end.
     */
    public static Point[] toCounterclockwise(Point[] p) {
        if (!isCounterclockwise(p)) {
            final int length = p.length;
            Point[] reversed = new Point[length];
            for (int i = 0; i < length; i++) {
                // The reversed array holds the same Point objects; when the order is already
                // counterclockwise the input array itself is returned.
                reversed[length - i - 1] = p[i];
            }
            return reversed;
        }
        return p;
    }

    /**
     * Reorder the vertices to be counter clockwise.
     * If the order is correct nothing is done. Otherwise, a new array
     * is created and the values are filled from the end.
     */
    public void toCounterclockwise() {
        Point[] p = points.getOuterCurve();
        points.setValue(toCounterclockwise(p), true);
    }


    private Area toArea() {
        // Builds an area from the outer curve in the XY plane; z values are ignored.
        return pointsToArea(points.getOuterCurve());
    }


    /**
     Converts points to a java area. Assumes that z values of the points are zero (ignored).
     */
    private static Area pointsToArea(Point[] points) {
        return AreaUtils.polygonToArea(points);
    }


    /**
     * Converts areas to polyline arrays, one polyline per closed contour.
     */
    private Polyline[] toPolylines(Area area) {
        if (area == null) {
            return new Polyline[0];
        }
        // currentSegment writes up to six coordinates, the most a cubic segment needs.
        double c[] = new double[6]; //intermediary info from java area
        PathIterator pi = area.getPathIterator(new AffineTransform());
        ArrayList<Point> aList = new ArrayList<Point>();
        ArrayList<Polyline> rList = new ArrayList<Polyline>();
        // previous holds the start point of the current contour, set on each SEG_MOVETO.
        Point previous = new Point(0, 0, 0);
        Point current = new Point();
        while (!pi.isDone()) {
            int type = pi.currentSegment(c);
            if (type == PathIterator.SEG_CLOSE) { //one contour closed
                // If the last point differs from the start in x or y, the start is appended again,
                // so each contour ends closed. Example: MOVETO (0,0), LINETO (1,0), LINETO (1,1),
                // CLOSE gives (0,0),(1,0),(1,1),(0,0).
                if (current.x != previous.x || current.y != previous.y) {
                    aList.add(previous);
                }
                Iterator<Point> iter = aList.iterator();

                Point[] points = new Point[aList.size()];
                for (int i = 0; i < points.length; i++) {
                    points[i] = iter.next();

                }
                aList = new ArrayList<Point>();
                // Each contour becomes a separate polyline without a parent.
                rList.add(new Polyline(null, points, getGeometryCache()));
            }
            // Only straight segments add points; quadratic and cubic segments add none.
            if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_MOVETO) {
                if (type == PathIterator.SEG_MOVETO) {
                    previous = new Point(c[0], c[1], 0);
                }
                aList.add(new Point(c[0], c[1], 0));
                current = new Point(c[0], c[1], 0);
            }
            pi.next();
        }

        return rList.toArray(new Polyline[rList.size()]);
    }


    /**
     * Converts areas to polyline point arrays, one array per closed contour.
     */
    public static Point[][] areaToPolylines(Area area, boolean counterclockwise) {
        //TODO: perhaps we should use the un-used arg, and "counterclockwise" by default.
        if (area == null) {
            // A null area gives an empty result instead of an exception.
            return new Point[0][0];
        }
        double c[] = new double[6]; //intermediary info from java area
        PathIterator pi = area.getPathIterator(new AffineTransform());
        ArrayList<Point> aList = new ArrayList<Point>();
        ArrayList<Point[]> rList = new ArrayList<Point[]>();
        Point previous = new Point(0, 0, 0);
        Point current = new Point();
        while (!pi.isDone()) {
            int type = pi.currentSegment(c);
            if (type == PathIterator.SEG_CLOSE) { //one contour closed
                // Same closing rule as in toPolylines: the contour start is repeated when the last
                // point differs from it.
                if (current.x != previous.x || current.y != previous.y) {
                    aList.add(previous);
                }
                Iterator<Point> iter = aList.iterator();

                Point[] points = new Point[aList.size()];
                for (int i = 0; i < points.length; i++) {
                    points[i] = iter.next();
                }

                aList = new ArrayList<Point>();
                rList.add(points);

            }
            if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_MOVETO) {
                if (type == PathIterator.SEG_MOVETO) {
                    previous = new Point(c[0], c[1], 0.0);
                }
                aList.add(new Point(c[0], c[1], 0.0));
                current = new Point(c[0], c[1], 0.0);
            }
            pi.next();
        }

        return rList.toArray(new Point[0][0]);
    }


    // SHAPE BOOLEANS!!
    public Polyline[] add(Polyline input) {
        Area a1 = toArea();
        Area a2 = input.toArea();

        a1.add(a2);

        return toPolylines(a1);
    }

    public Polyline[] subtract(Polyline input) {
        Area a1 = toArea();
        Area a2 = input.toArea();

        a1.subtract(a2);

        return toPolylines(a1);
    }

    public Polyline[] intersect(Polyline input) {
        Area a1 = toArea();
        Area a2 = input.toArea();

        a1.intersect(a2);

        return toPolylines(a1);
    }

    public static Point[][] subtract(Point[] pointA, Point[] pointB) {
        Area a1 = pointsToArea(pointA);
        Area a2 = pointsToArea(pointB);
        a1.subtract(a2);
        return areaToPolylines(a1, true);
    }

    public static Point[][] intersect(Point[] pointA, Point[] pointB) {
        Area a1 = pointsToArea(pointA);
        Area a2 = pointsToArea(pointB);
        a1.intersect(a2);
        return areaToPolylines(a1, true);
    }

    public static Point[][] add(Point[] pointA, Point[] pointB) {
        Area a1 = pointsToArea(pointA);
        Area a2 = pointsToArea(pointB);
        a1.add(a2);
        return areaToPolylines(a1, true);

    }

    public static Area subtractFromArea(Area area, Polyline input) {
        // A null area counts as empty; otherwise the given area is changed in place and returned.
        if (area == null) {
            area = new Area();
        }
        Area a2 = input.toArea();

        area.subtract(a2);

        return area;
    }

    public static double dot(Tuple3d v1, Tuple3d v2) {
        return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
    }

    /**
     * Sets the z values for the polyline of a plane defined by its normal vector and its
     * distance from origin.
     */
    public void projectToPlane(Vector3d n, double d) {
        Point[] p = points.getOuterCurve();
        double a = n.x;
        double b = n.y;
        double c = n.z;

        for (int i = 0; i < p.length; i++) {
            // Solves a*x + b*y + c*z = d for z and leaves points already on the plane unchanged.
            // Example: n = (0,0,1), d = 5 sets every z to 5. A vertical plane, with c = 0, gives
            // infinite or NaN z values.
            if (dot(p[i], n) != d) {
                p[i].z = (d - a * p[i].x - b * p[i].y) / c;
            }
        }
        // The stored points are changed in place and then set back on the property.
        points.setValue(p);
    }

    public static Area addToArea(Area area, Polyline input) {
        if (area == null) {
            area = new Area();
        }
        Area a2 = input.toArea();
        area.add(a2);
        return area;
    }

    public String pprint() {
        String a = new String("(");
        Point[] p = points.getOuterCurve();
        for (int i = 0; i < p.length; i++) {
            a += printPoint(p[i]) + " ";
        }
        a += ")";
        return a;
    }

    public static String printPoint(Tuple3d p) {
        // Coordinates are rounded to whole units.
        return new String("(" + Math.round(p.x) + " " + Math.round(p.y) + " " + Math.round(p.z) + ")");
    }

    @Override
    public boolean isSimilar(Object comparisonObject) {
        return false;
    }

    @Override
    protected long calculateGeometryHashValue() {
        System.out.println("Warning: Implementation of getGeometryHashValue function missing.");
        return 0l;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected GeometryArray createGeometryArray() {
        throw new RuntimeException("getGeometryArray not yet implemented in" + getClass());
    }


    // ///////////////////////////////////////////////////////////
    // Property accessor methods
    // ///////////////////////////////////////////////////////////

    public final PointListProperty getPointsProperty() {
        return points;
    }

    public final IntegerProperty getStyleProperty() {
        return style;
    }

    public final IntegerProperty getWeightProperty() {
        return weight;
    }
}
