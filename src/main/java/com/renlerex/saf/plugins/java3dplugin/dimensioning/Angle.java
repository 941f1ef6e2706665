/*
 * Builds dimension angles from snapped points, planes and edges. Each factory works out a center
 * and two arm directions, then hands them to create, which makes the arms unit length, derives the
 * normal and, given a camera, turns it towards the viewer. The instance methods turn a built angle
 * into point lists for drawing: arm segments, an arc or arc fan, and a right-angle square. The
 * caller passes in the axis and cross vectors that those methods use, and the arc lies on a circle
 * only when the two vectors are perpendicular and of unit length.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.saf.plugins.java3dplugin.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An angle between two unit arms, vectorA and vectorB, that start at the center. The normal is
 * vectorA x vectorB, so the arc drawn from vectorA towards normal x vectorA reaches vectorB.
 */
public record Angle(Point3d center, Vector3d vectorA, Vector3d vectorB, Vector3d normal)
{
    /**
     * Below this length a cross product counts as zero, meaning the vectors are parallel.
     */
    private static final double EPSILON = 1e-9;

    /** Arc segments are at most this many radians long. */
    private static final double ARC_STEP = Math.PI / 36;

    /** The right angle marker is this part of the scale. */
    private static final double MARKER_SIZE = 0.2;

    /** The arms are this part of the scale. */
    private static final double ARM_LENGTH = 1.2;

    /**
     * These shared mutable vectors are only read or copied here, so they are never changed.
     */
    private static final Vector3d X_AXIS = new Vector3d(1, 0, 0);

    private static final Vector3d Z_AXIS = new Vector3d(0, 0, 1);

    public Vector3d getNormal()
    {
        return normal;
    }

    /**
     * The angle at center between the points of the two other snaps.
     */
    public static Angle createThreePoints(SnappingObject center, SnappingObject first, SnappingObject second)
    {
        // A snap point equal to the center gives a zero arm; create then treats the arms as
        // parallel.
        Point3d c = center.getSnappingPoint();
        return create(c, direction(c, first.getSnappingPoint()), direction(c, second.getSnappingPoint()), null);
    }

    /**
     * The angle between two planes, measured in the section perpendicular to their intersection,
     * with each arm in its plane and turned towards the snapped point. Parallel planes give a zero
     * angle at the first point.
     */
    public static Angle createPlanePlane(SnappingPlane first, SnappingPlane second, @Nullable Camera camera)
    {
        Vector3d n1 = unit(first.getNormal());
        Vector3d n2 = unit(second.getNormal());
        Point3d p1 = first.getSnappingPoint();
        Point3d p2 = second.getSnappingPoint();
        Vector3d line = new Vector3d();
        // The intersection line runs along n1 x n2, and this is zero exactly when the planes are
        // parallel.
        line.cross(n1, n2);
        if (line.length() < EPSILON) {
            // The arm is perpendicular to n1, so it lies in the first plane.
            Vector3d arm = perpendicular(n1, camera);
            return create(p1, arm, arm, camera);
        }
        line.normalize();

        // The point of the intersection line nearest to the middle of the two snapped points.
        Point3d middle = new Point3d();
        middle.interpolate(p1, p2, 0.5);
        // Safe to call here because the parallel case has already returned, so n1 x n2 is not
        // zero.
        Point3d onLine = intersectionPoint(n1, p1, n2, p2);
        Vector3d toMiddle = new Vector3d();
        toMiddle.sub(middle, onLine);
        Point3d center = new Point3d(onLine);
        // Moves along the line by the projection of toMiddle onto it. For example, with planes z=0
        // snapped at (5,0,0) and x=0 snapped at (0,0,5), the line is the y axis and the center is
        // the origin.
        center.scaleAdd(toMiddle.dot(line), line, center);

        // Continuing the example, the arms become (1,0,0) and (0,0,1): a right angle with each arm
        // turned towards its snap.
        return create(center, armInPlane(n1, line, center, p1), armInPlane(n2, line, center, p2), camera);
    }

    /**
     * The angle between two edges that meet, at their meeting point. Parallel or skew edges give
     * no angle.
     */
    public static Optional<Angle> createEdgeEdge(SnappingEdge first, SnappingEdge second)
    {
        Point3d a1 = first.getEdgePoint1();
        Vector3d d1 = direction(a1, first.getEdgePoint2());
        Point3d a2 = second.getEdgePoint1();
        Vector3d d2 = direction(a2, second.getEdgePoint2());
        Vector3d n = new Vector3d();
        n.cross(d1, d2);
        if (n.length() < EPSILON) {
            return Optional.empty();
        }
        // Closest points of the two lines: they coincide when the edges meet.
        Vector3d w = new Vector3d();
        w.sub(a1, a2);
        // The closest-point formula for lines with unit directions: b is the cosine between them,
        // and 1 - b*b equals |d1 x d2|^2, which is not zero after the parallel check.
        double b = d1.dot(d2);
        double d = d1.dot(w);
        double e = d2.dot(w);
        double denominator = 1 - b * b;
        double t1 = (b * e - d) / denominator;
        double t2 = (e - b * d) / denominator;
        Point3d c1 = new Point3d(a1);
        c1.scaleAdd(t1, d1, c1);
        Point3d c2 = new Point3d(a2);
        c2.scaleAdd(t2, d2, c2);
        double size = Math.max(a1.distance(first.getEdgePoint2()), a2.distance(second.getEdgePoint2()));
        // The tolerance grows with the longer edge, so edges 200 long allow a gap of 2e-4. t1 and
        // t2 are not limited to the edges, so edges whose extended lines meet also give an angle.
        if (c1.distance(c2) > 1e-6 * Math.max(1, size)) {
            return Optional.empty();
        }
        return Optional.of(create(c1, armTowards(c1, d1, first), armTowards(c1, d2, second), null));
    }

    /**
     * The angle between an edge and a plane, where the edge's line meets the plane: between the
     * edge and its projection on the plane. An edge parallel to the plane gives no angle.
     */
    public static Optional<Angle> createPlaneEdge(SnappingPlane plane, SnappingEdge edge)
    {
        Vector3d n = unit(plane.getNormal());
        Point3d a = edge.getEdgePoint1();
        Vector3d d = direction(a, edge.getEdgePoint2());
        double dn = d.dot(n);
        if (Math.abs(dn) < EPSILON) {
            return Optional.empty();
        }
        Vector3d toPlane = new Vector3d();
        toPlane.sub(plane.getSnappingPoint(), a);
        Point3d center = new Point3d(a);
        // Line-plane intersection: a + d * ((p - a).n / d.n), with d.n not zero after the check
        // above.
        center.scaleAdd(toPlane.dot(n) / dn, d, center);

        Vector3d arm = armTowards(center, d, edge);
        Vector3d projection = new Vector3d(n);
        // Removes the normal component from the arm, which leaves the arm's projection onto the
        // plane.
        projection.scaleAdd(-arm.dot(n), n, arm);
        if (projection.length() < EPSILON) {
            // The edge runs along the normal, so any in-plane arm gives 90 degrees.
            projection = perpendicular(n, null);
        }
        return Optional.of(create(center, arm, unit(projection), null));
    }

    /**
     * The slope of a plane against the horizontal, or when oriented, the direction that the plane
     * faces in plan, counted from the x axis.
     */
    public static Angle createPlane(Point3d point, Vector3d planeNormal, boolean oriented, @Nullable Camera camera)
    {
        Vector3d n = unit(planeNormal);
        Vector3d facing = horizontal(n);
        if (oriented) {
            // A horizontal plane has no facing direction and gives a zero angle from the x axis.
            return create(point, new Vector3d(X_AXIS), facing != null ? facing : new Vector3d(X_AXIS), camera);
        }
        // The steepest rising direction in the plane.
        Vector3d rising = new Vector3d(Z_AXIS);
        // Projects the z axis onto the plane. For n = (0, 0.6, 0.8) this gives (0, -0.48, 0.36),
        // which becomes (0, -0.8, 0.6) once unit length, so the slope is acos 0.8, about 36.87
        // degrees.
        rising.scaleAdd(-n.z, n, rising);
        // A horizontal plane has no rising direction, so its slope is a zero angle.
        if (rising.length() < EPSILON) {
            Vector3d arm = perpendicular(Z_AXIS, camera);
            return create(point, arm, arm, camera);
        }
        rising.normalize();
        Vector3d level = horizontal(rising);
        // A vertical plane gives a vertical rising direction, which has no horizontal part; facing
        // is then the normal itself, giving 90 degrees.
        return create(point, level != null ? level : facing, rising, camera);
    }

    /**
     * The slope of an edge against the horizontal, at its lower end, or when oriented, its
     * direction in plan counted from the x axis.
     */
    public static Angle createEdge(Point3d p1, Point3d p2, boolean oriented, @Nullable Camera camera)
    {
        // On equal heights p1 is taken as the lower end.
        Point3d low = p1.z <= p2.z ? p1 : p2;
        Point3d high = low == p1 ? p2 : p1;
        Vector3d d = direction(low, high);
        Vector3d level = horizontal(d);
        if (oriented) {
            return create(low, new Vector3d(X_AXIS), level != null ? level : new Vector3d(X_AXIS), camera);
        }
        // A vertical edge has no horizontal part, so a perpendicular arm gives 90 degrees.
        return create(low, level != null ? level : perpendicular(Z_AXIS, camera), d, camera);
    }

    /**
     * Arc of the given radius from axis towards cross, as segments (pairs of points). No arc for a
     * zero angle.
     */
    public static List<Point3d> createAngleArcLines(double radians, Point3d center, Vector3d axis, Vector3d cross,
                                                    double radius)
    {
        List<Point3d> arc = arcPoints(radians, center, axis, cross, radius);
        List<Point3d> lines = new ArrayList<>();
        // Consecutive arc points become segments. One radian gives 12 steps, 13 points and 24 list
        // entries.
        for (int i = 1; i < arc.size(); i++) {
            lines.add(arc.get(i - 1));
            lines.add(arc.get(i));
        }
        return lines;
    }

    /**
     * The square marker of a right angle, as segments.
     */
    public List<Point3d> create90AngleLines(Vector3d axis, Vector3d cross, double scale)
    {
        List<Point3d> square = create90AngleFillPoints(axis, cross, scale);
        List<Point3d> lines = new ArrayList<>();
        // Only the two sides away from the center are drawn, from onAxis to corner to onCross.
        lines.add(square.get(1));
        lines.add(square.get(2));
        lines.add(square.get(2));
        lines.add(square.get(3));
        return lines;
    }

    /**
     * The two arms, as segments from the center.
     */
    public List<Point3d> createAngleEdgeLines(double scale)
    {
        List<Point3d> lines = new ArrayList<>();
        for (Vector3d arm : new Vector3d[] { vectorA, vectorB }) {
            Point3d end = new Point3d(center);
            // Arms reach 1.2 times the scale from the center.
            end.scaleAdd(scale * ARM_LENGTH, arm, end);
            lines.add(new Point3d(center));
            lines.add(end);
        }
        return lines;
    }

    /**
     * Corners of the right angle marker, starting at the center.
     */
    public List<Point3d> create90AngleFillPoints(Vector3d axis, Vector3d cross, double scale)
    {
        // The square's side is 0.2 of the scale, so a scale of 10 gives a side of 2.
        double size = scale * MARKER_SIZE;
        Point3d onAxis = new Point3d(center);
        onAxis.scaleAdd(size, axis, onAxis);
        Point3d corner = new Point3d(onAxis);
        corner.scaleAdd(size, cross, corner);
        Point3d onCross = new Point3d(center);
        onCross.scaleAdd(size, cross, onCross);
        List<Point3d> points = new ArrayList<>();
        points.add(new Point3d(center));
        points.add(onAxis);
        points.add(corner);
        points.add(onCross);
        return points;
    }

    /**
     * The sector under the arc: the center, then the arc points. Empty for a zero angle.
     */
    public List<Point3d> createArcFillPoints(double radians, Vector3d axis, Vector3d cross, double scale)
    {
        List<Point3d> arc = arcPoints(radians, center, axis, cross, scale);
        if (!arc.isEmpty()) {
            // The center goes first so that the list forms a fan from it. The list is a fresh
            // ArrayList that the caller may change.
            arc.add(0, new Point3d(center));
        }
        return arc;
    }

    private static List<Point3d> arcPoints(double radians, Point3d center, Vector3d axis, Vector3d cross,
                                           double radius)
    {
        List<Point3d> points = new ArrayList<>();
        // Zero and negative angles give no points.
        if (radians < EPSILON) {
            return points;
        }
        // At least 2 steps; otherwise one step per 5 degrees, rounded up.
        int steps = Math.max(2, (int) Math.ceil(radians / ARC_STEP));
        for (int i = 0; i <= steps; i++) {
            double t = radians * i / steps;
            Point3d p = new Point3d(center);
            // Point = center + r cos t * axis + r sin t * cross, so t = 0 lies on axis.
            p.scaleAdd(radius * Math.cos(t), axis, p);
            p.scaleAdd(radius * Math.sin(t), cross, p);
            points.add(p);
        }
        return points;
    }

    /**
     * Builds the angle with unit arms. With a camera, the normal faces it (the arms swap when it
     * would not), and parallel arms take the normal from the view direction.
     */
    private static Angle create(Point3d center, Vector3d a, Vector3d b, @Nullable Camera camera)
    {
        Vector3d vectorA = unit(a);
        Vector3d vectorB = unit(b);
        Vector3d normal = new Vector3d();
        normal.cross(vectorA, vectorB);
        Vector3d view = null;
        if (camera != null) {
            view = new Vector3d();
            camera.getDirection(view);
        }
        if (normal.length() < EPSILON) {
            // Parallel arms: any normal perpendicular to them, towards the viewer if there is one.
            Vector3d side = perpendicular(vectorA, camera);
            // The side vector is perpendicular to vectorA, so the cross product gives a normal
            // perpendicular to both arms.
            normal.cross(vectorA, side);
        }
        normal.normalize();
        // The normal must point against the camera's direction vector. Swapping the arms and
        // negating the normal keeps normal = vectorA x vectorB true.
        if (view != null && normal.dot(view) > 0) {
            Vector3d swap = vectorA;
            vectorA = vectorB;
            vectorB = swap;
            normal.negate();
        }
        return new Angle(new Point3d(center), vectorA, vectorB, normal);
    }

    private static Vector3d direction(Point3d from, Point3d to)
    {
        Vector3d d = new Vector3d();
        d.sub(to, from);
        return unit(d);
    }

    private static Vector3d unit(Vector3d v)
    {
        Vector3d u = new Vector3d(v);
        // A zero vector is returned unchanged instead of being normalised.
        if (u.length() > 0) {
            u.normalize();
        }
        return u;
    }

    /**
     * The horizontal part of v as a unit vector, or null when v is vertical.
     */
    @Nullable
    private static Vector3d horizontal(Vector3d v)
    {
        Vector3d h = new Vector3d(v.x, v.y, 0);
        return h.length() < EPSILON ? null : unit(h);
    }

    /**
     * A unit vector perpendicular to v: the camera's left vector made perpendicular when there is
     * a camera, otherwise one built from the x or z axis.
     */
    private static Vector3d perpendicular(Vector3d v, @Nullable Camera camera)
    {
        Vector3d u = unit(v);
        // The z axis is used as the seed unless v is within about 25 degrees of vertical, where
        // the x axis is used instead.
        Vector3d seed = new Vector3d(Math.abs(u.z) < 0.9 ? Z_AXIS : X_AXIS);
        if (camera != null) {
            Vector3d left = new Vector3d();
            camera.getLeftVector(left);
            // The camera's left vector is skipped when it is almost parallel to v, because its
            // perpendicular part would be tiny.
            if (Math.abs(unit(left).dot(u)) < 0.99) {
                seed = left;
            }
        }
        Vector3d p = new Vector3d(seed);
        // Removes the seed's component along u. For u = (1,0,0) with no camera, the seed (0,0,1)
        // is kept as it is.
        p.scaleAdd(-seed.dot(u), u, p);
        return unit(p);
    }

    /**
     * A point on the intersection line of two planes: ((d1 n2 - d2 n1) x c) / |c|^2 with
     * c = n1 x n2.
     */
    private static Point3d intersectionPoint(Vector3d n1, Point3d p1, Vector3d n2, Point3d p2)
    {
        Vector3d c = new Vector3d();
        c.cross(n1, n2);
        Vector3d w = new Vector3d();
        w.scale(n1.dot(new Vector3d(p1)), n2);
        w.scaleAdd(-n2.dot(new Vector3d(p2)), n1, w);
        Vector3d x = new Vector3d();
        x.cross(w, c);
        x.scale(1 / c.lengthSquared());
        return new Point3d(x);
    }

    /**
     * The direction in the plane, perpendicular to the line, on the side of the snapped point.
     */
    private static Vector3d armInPlane(Vector3d planeNormal, Vector3d line, Point3d center, Point3d snapped)
    {
        Vector3d arm = new Vector3d();
        // The cross product is perpendicular to both the normal and the line, so it lies in the
        // plane and across the line.
        arm.cross(planeNormal, line);
        arm.normalize();
        Vector3d toSnap = new Vector3d();
        toSnap.sub(snapped, center);
        if (arm.dot(toSnap) < 0) {
            arm.negate();
        }
        return arm;
    }

    /**
     * The edge direction pointing from the center to the snapped point, or to the edge's farther
     * end when the snap is at the center.
     */
    private static Vector3d armTowards(Point3d center, Vector3d edgeDirection, SnappingEdge edge)
    {
        Vector3d toSnap = new Vector3d();
        toSnap.sub(edge.getSnappingPoint(), center);
        if (toSnap.length() < EPSILON) {
            // The farther end keeps the arm well defined when the snap sits on the center.
            Point3d far = center.distance(edge.getEdgePoint1()) > center.distance(edge.getEdgePoint2())
                ? edge.getEdgePoint1() : edge.getEdgePoint2();
            toSnap.sub(far, center);
        }
        Vector3d arm = new Vector3d(edgeDirection);
        if (arm.dot(toSnap) < 0) {
            arm.negate();
        }
        return arm;
    }
}
