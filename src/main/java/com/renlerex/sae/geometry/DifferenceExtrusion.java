package com.renlerex.sae.geometry;

import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This class creates an extruded shape out of the subtraction triangles.
 *
 */
@ExtensionInterface
public abstract class DifferenceExtrusion extends CSGOperation
{
    private static final long serialVersionUID = 3060022188897362352L;

    // Return true if front facing.
    private static boolean isFrontFacing(Point3d pa, Point3d pb, Point3d pc, Vector3d normal) {
        Vector3d e1 = new Vector3d();
        Vector3d e2 = new Vector3d();
        Vector3d faceNormal = new Vector3d();
        e1.sub(pb, pa);
        e2.sub(pc, pa);
        faceNormal.cross(e1, e2);

        return (faceNormal.dot(normal) > 0);
    }

    // Move each corner of the triangle by the given length along the directions of its edges.
    // Returns false if the triangle has too short edges.
    private static boolean insetTriangle(Point3d pa, Point3d pb, Point3d pc, double length) {

        Vector3d dab = new Vector3d();
        Vector3d dbc = new Vector3d();
        Vector3d dca = new Vector3d();
        dab.sub(pa, pb);
        dbc.sub(pb, pc);
        dca.sub(pc, pa);
        if (dab.lengthSquared() > 0.001 && dbc.lengthSquared() > 0.001 && dca.lengthSquared() > 0.001) {
            dab.normalize();
            dbc.normalize();
            dca.normalize();
            dab.scale(length);
            dbc.scale(length);
            dca.scale(length);

            pa.add(dab);
            pa.sub(dca);
            pb.add(dbc);
            pb.sub(dab);
            pc.add(dca);
            pc.sub(dbc);
            return true;
        }

        return false;
    }

    // Create an extrusion brep from the triangle by given direction
    private PolygonBrep createExtrusionBrep(Point3d inner0,
            Point3d inner1,
            Point3d inner2,
            Vector3d direction) {

        // Swap winding order if the triangle faces the direction
        if (isFrontFacing(inner0, inner1, inner2, direction)) {
            // After the swap, the triangle's normal does not point along direction.
            Point3d swap = inner0;
            inner0 = inner1;
            inner1 = swap;
        }

        // Copies protect the caller's points: iterator buffers in one caller and b's own polygon
        // points in the other.
        Point3d pa = new Point3d(inner0);
        Point3d pb = new Point3d(inner1);
        Point3d pc = new Point3d(inner2);

        // Move the vertices; a degenerate triangle gives no brep.
        if (!insetTriangle(pa, pb, pc, 1.0)) {
            return null;
        }

        // Extrude the triangle far along the direction
        Point3d qa = new Point3d(pa);
        Point3d qb = new Point3d(pb);
        Point3d qc = new Point3d(pc);
        // Sweeps 50000 units when direction has unit length, as both shown directions do, so the
        // prism reaches past a.
        qa.scaleAdd(50000.0, direction, qa);
        qb.scaleAdd(50000.0, direction, qb);
        qc.scaleAdd(50000.0, direction, qc);

        PolygonBrep brep = new PolygonBrep();
        brep.addPolygonReversed(new Point3d[]{pa, pb, pc}, null);
        brep.addPolygonReversed(new Point3d[]{qc, qb, qa}, null);

        // Each side of the prism is a quad split into two triangles, one side for each edge ab, bc
        // and ca.
        brep.addPolygonReversed(new Point3d[]{pb, pa, qa}, null);
        brep.addPolygonReversed(new Point3d[]{pb, qa, qb}, null);

        brep.addPolygonReversed(new Point3d[]{pc, pb, qb}, null);
        brep.addPolygonReversed(new Point3d[]{pc, qb, qc}, null);

        brep.addPolygonReversed(new Point3d[]{pa, pc, qc}, null);
        brep.addPolygonReversed(new Point3d[]{pa, qc, qa}, null);
        return brep;
    }

    /**
     * A null b returns a unchanged.
     */
    protected final GeometryArray createShapeExtrusion(GeometryArray a, GeometryArray b, Transform3D bTrans, Vector3d direction) {

        if (b != null) {

            // Create an extruded shape from b's triangles facing against the direction by
            // creating prisms along the direction that connect to the triangle.
            // Subtract the collected pieces of geometry from a with CSG operation.

            Vector3d e1 = new Vector3d();
            Vector3d e2 = new Vector3d();
            Vector3d faceNormal = new Vector3d();

            Point3d cornerA = new Point3d();
            Point3d cornerB = new Point3d();
            Point3d cornerC = new Point3d();

            ArrayList<PolygonBrep> csgBreps = new ArrayList<>();
            // Corners come out in b's transformed coordinates, refilled into the same three
            // buffers on every step.
            TriangleIterator it = new Java3dTriangleIterator(b, bTrans);
            while (it.hasNext()) {
                it.next(cornerA, cornerB, cornerC);
                e1.sub(cornerB, cornerA);
                e2.sub(cornerC, cornerA);
                faceNormal.cross(e1, e2);

                // Skips near-degenerate triangles: squared cross product at most 0.001, an area up
                // to about 0.016.
                if (faceNormal.lengthSquared() > 0.001) {
                    faceNormal.normalize();

                    // Only triangles facing against the direction, with a small tolerance
                    if (faceNormal.dot(direction) < -0.01) {
                        PolygonBrep brep = createExtrusionBrep(cornerA, cornerB, cornerC, direction);
                        if (brep != null) {
                            csgBreps.add(brep);
                        }
                    }
                }
            }

            PolygonBrep geo = new PolygonBrep(a, null);

            // Now cut off the breps
            geo = SolidOperation.difference(geo, csgBreps);
            a = SolidOps.getGeometryArray(geo);
        }

        return a;
    }

    protected final PolygonBrep directionalDifference(PolygonBrep a, PolygonBrep b, Vector3d direction) {

        if (b != null) {
            // Create an extruded shape from b's triangles facing against the direction by
            // extruding them along the direction.
            // Subtract the collected pieces of geometry from a with CSG difference operation.

            Vector3d e1 = new Vector3d();
            Vector3d e2 = new Vector3d();
            Vector3d faceNormal = new Vector3d();

            ArrayList<PolygonBrep> csgBreps = new ArrayList<>();
            // Only the first three points of each polygon are used, so every polygon needs at
            // least three.
            for (int i = 0; i < b.getNumberOfPolygons(); ++i) {
                Point3d[] pos = b.getPolygon(i);

                Point3d cornerA = pos[0];
                Point3d cornerB = pos[1];
                Point3d cornerC = pos[2];

                e1.sub(cornerB, cornerA);
                e2.sub(cornerC, cornerA);
                faceNormal.cross(e1, e2);

                if (faceNormal.lengthSquared() > 0.001) {
                    faceNormal.normalize();

                    // Only triangles facing against the direction, with a small tolerance
                    if (faceNormal.dot(direction) < -0.01) {

                        PolygonBrep brep = createExtrusionBrep(cornerA, cornerB, cornerC, direction);
                        if (brep != null) {
                            csgBreps.add(brep);
                        }
                    }
                }
            }

            // Now finally cut off the extruded breps from a
            a = SolidOperation.difference(a, csgBreps);
        }

        return a;
    }
}
