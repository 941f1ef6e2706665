/*
 * Builds snapping planes, edges and points by hand and checks the Angle factories. They cover
 * plane-plane, edge-edge, plane-edge and three-point angles, the slope or orientation of a single
 * edge or plane, and the arc lines drawn between an angle's two arms. Each angle is read back as
 * the degrees between its two arm vectors. Some are also checked by the distance of their centre
 * from an expected point.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

/**
 * Angle measurements between snapped planes and edges, and the slope and orientation of a single
 * plane or edge.
 */
class AngleTest {

    /**
     * Degrees between the two arms from vecmath's Vector3d.angle, so always between 0 and 180.
     */
    private static double degrees(Angle angle) {
        return Math.toDegrees(angle.vectorA().angle(angle.vectorB()));
    }

    /**
     * An edge from a to b, snapped at snap; the +z vector and the null argument are the same for
     * every edge built here.
     */
    private static SnappingEdge edge(Point3d a, Point3d b, Point3d snap) {
        return new SnappingEdge(snap, new Vector3d(0, 0, 1), null, a, b);
    }

    @Test
    void anglesBetweenSnappedObjects() {
        SnappingPlane floor = new SnappingPlane(new Point3d(1000, 0, 0), new Vector3d(0, 0, 1), null);
        SnappingPlane wall = new SnappingPlane(new Point3d(0, 0, 1000), new Vector3d(1, 0, 0), null);
        // Floor normal +z and wall normal +x give 90 degrees; the centre lies on the line x 0, z 0
        // where both planes meet, here at the origin.
        Angle dihedral = Angle.createPlanePlane(floor, wall, null);
        assertEquals(90, degrees(dihedral), 1e-9);
        assertEquals(0, dihedral.center().distance(new Point3d(0, 0, 0)), 1e-9);

        // Two edges meeting at the origin at 60 degrees; the arms point to the snapped ends.
        SnappingEdge e1 = edge(new Point3d(0, 0, 0), new Point3d(1000, 0, 0), new Point3d(800, 0, 0));
        // 500 and 866.0254 are 1000 times cos and sin of 60 degrees, and 400, 692.8 is the same
        // direction at 800; each snap lies on its edge.
        SnappingEdge e2 = edge(new Point3d(500, 866.0254, 0), new Point3d(0, 0, 0), new Point3d(400, 692.8, 0));
        Optional<Angle> corner = Angle.createEdgeEdge(e1, e2);
        assertTrue(corner.isPresent());
        assertEquals(60, degrees(corner.get()), 1e-3);
        // Skew and parallel edges give no angle.
        assertTrue(Angle.createEdgeEdge(e1, edge(new Point3d(0, 0, 10), new Point3d(0, 1000, 10),
            new Point3d(0, 500, 10))).isEmpty());
        assertTrue(Angle.createEdgeEdge(e1, edge(new Point3d(0, 5, 0), new Point3d(1000, 5, 0),
            new Point3d(500, 5, 0))).isEmpty());

        // The edge rises 1000 over a run of 1000, so 45 degrees to the floor; e1 lies in the floor
        // plane and gives no angle.
        SnappingEdge rising = edge(new Point3d(0, 0, 0), new Point3d(1000, 0, 1000), new Point3d(900, 0, 900));
        Optional<Angle> toFloor = Angle.createPlaneEdge(floor, rising);
        assertEquals(45, degrees(toFloor.get()), 1e-9);
        assertTrue(Angle.createPlaneEdge(floor, e1).isEmpty());

        // The third point angle is measured at the first snap.
        Angle threePoints = Angle.createThreePoints(new SnappingPoint(null, null, null, new Point3d(0, 0, 0)),
            new SnappingPoint(null, null, null, new Point3d(10, 0, 0)),
            new SnappingPoint(null, null, null, new Point3d(-10, 10, 0)));
        // Arms from the origin to (10,0,0) and to (-10,10,0): cos = -100 / (10 × 14.142) = -0.707,
        // which is 135 degrees.
        assertEquals(135, degrees(threePoints), 1e-9);
    }

    @Test
    void slopeAndOrientationOfOneObject() {
        // A rise of 577.3503 over a run of 1000 is tan 30 degrees; the centre is at the lower end,
        // the origin.
        Angle edgeSlope = Angle.createEdge(new Point3d(1000, 0, 577.3503), new Point3d(0, 0, 0), false, null);
        assertEquals(30, degrees(edgeSlope), 1e-4);
        assertEquals(0, edgeSlope.center().distance(new Point3d(0, 0, 0)), 1e-9);
        // With the flag true, an edge along y gives 90 degrees.
        assertEquals(90, degrees(Angle.createEdge(new Point3d(0, 0, 0), new Point3d(0, 1000, 0), true, null)), 1e-9);

        // Normal tilted 30 degrees from vertical toward -x, so the roof slopes 30 degrees; with
        // the flag true the same plane gives 180.
        Vector3d roof = new Vector3d(-Math.sin(Math.toRadians(30)), 0, Math.cos(Math.toRadians(30)));
        assertEquals(30, degrees(Angle.createPlane(new Point3d(), roof, false, null)), 1e-9);
        assertEquals(180, degrees(Angle.createPlane(new Point3d(), roof, true, null)), 1e-9);
        // A level plane has no slope.
        assertEquals(0, degrees(Angle.createPlane(new Point3d(), new Vector3d(0, 0, 1), false, null)), 1e-9);
    }

    @Test
    void arcRunsFromTheFirstArmToTheSecond() {
        Angle angle = Angle.createEdge(new Point3d(0, 0, 0), new Point3d(0, 1000, 0), true, null);
        Vector3d cross = new Vector3d();
        // Normal cross vectorA is the in-plane direction at right angles to the first arm, which
        // the arc needs for its sweep.
        cross.cross(angle.getNormal(), angle.vectorA());
        List<Point3d> arc = Angle.createAngleArcLines(Math.PI / 2, angle.center(), angle.vectorA(), cross, 100);
        // Points come in pairs, one pair per segment; at radius 100 the arc runs from (100,0,0) on
        // the first arm to (0,100,0) on the second.
        assertEquals(0, arc.size() % 2);
        assertEquals(0, arc.get(0).distance(new Point3d(100, 0, 0)), 1e-9);
        assertEquals(0, arc.get(arc.size() - 1).distance(new Point3d(0, 100, 0)), 1e-9);
        // A zero angle draws no arc, while a right angle's fill gives 4 points.
        assertTrue(Angle.createAngleArcLines(0, angle.center(), angle.vectorA(), cross, 100).isEmpty());
        assertEquals(4, angle.create90AngleFillPoints(angle.vectorA(), cross, 100).size());
    }
}
