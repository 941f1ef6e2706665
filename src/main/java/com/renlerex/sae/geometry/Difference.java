/*
 * Subtracts one solid from another by turning triangle geometry into polygon breps and calling the
 * solid difference operation with a size-dependent tolerance. A second method instead cuts a
 * single brep with a halfspace plane. The tolerance is one five-hundredth of the smallest extent
 * of the combined bounding box, capped at 0.5.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This class performs a difference CSG operation.
 *
 */
@ExtensionInterface
public class Difference extends CSGOperation {

    private static final long serialVersionUID = -3319473298848283341L;

    public GeometryArray operateHalfspace(PolygonBrep brepA, Halfspace halfspace, Transform3D hTrans) {

        javax.media.j3d.BoundingBox bb = brepA.getBoundingBox();
        // The tolerance here comes from brepA's bounds alone, because the halfspace has no finite
        // bounding box.
        double tolerance = computeTolerance(bb);

        // Perform a cut
        PolygonBrepPlaneCut planeCut = new PolygonBrepPlaneCut(tolerance);
        brepA = planeCut.operate(brepA, halfspace, hTrans);

        return SolidOps.getGeometryArray(brepA);
    }

    @Override
    public GeometryArray operate(GeometryArray a, GeometryArray b, Transform3D bTrans) {

        PolygonBrep brepA = new PolygonBrep(a, null);
        // Only b is moved into a's frame by bTrans; a is used as given.
        PolygonBrep brepB = new PolygonBrep(b, bTrans);

        // Get the size of the solids by merging the bounds.
        // Tolerance helps us eliminate anomalies.
        javax.media.j3d.BoundingBox bb = combinedBoundingBox(brepA, brepB);
        double tolerance = computeTolerance(bb);

        // Perform the operation (a - b)
        PolygonBrep result = SolidOperation.difference(tolerance, brepA, new PolygonBrep[]{brepB});

        return SolidOps.getGeometryArray(result);
    }

    private static javax.media.j3d.BoundingBox combinedBoundingBox(PolygonBrep brepA, PolygonBrep brepB) {

        javax.media.j3d.BoundingBox bb = new javax.media.j3d.BoundingBox(brepA.getBoundingBox());
        bb.combine(brepB.getBoundingBox());
        return bb;
    }

    private static double computeTolerance(javax.media.j3d.BoundingBox bb) {

        Point3d lower = new Point3d();
        bb.getLower(lower);
        Point3d upper = new Point3d();
        bb.getUpper(upper);
        Vector3d diff = new Vector3d(upper);
        diff.sub(lower);

        // The smallest dimension drives the tolerance, so flat or thin solids get a tight one. For
        // example, a 100 × 40 × 10 box gives 10 / 500 = 0.02, while a 1000 × 800 × 400 box gives
        // 0.8, which is capped at 0.5. A box with no thickness gives 0.
        double minDim = Math.min(diff.x, Math.min(diff.y, diff.z));
        return Math.min(0.5, minDim / 500.0);
    }

    /**
     * Combines the bounds of the target and of every brep in the list before deriving the
     * tolerance. An empty list uses the target's bounds alone.
     */
    static double computeListTolerance(PolygonBrep target, List<PolygonBrep> breps) {
        javax.media.j3d.BoundingBox bb = new javax.media.j3d.BoundingBox(target.getBoundingBox());
        for (PolygonBrep brep : breps) {
            bb.combine(brep.getBoundingBox());
        }
        return computeTolerance(bb);
    }

    @Override
    public PolygonBrep operate(PolygonBrep a, PolygonBrep b) {
        // This overload passes no explicit tolerance, unlike the GeometryArray overload.
        return SolidOperation.difference(a, new PolygonBrep[]{b});
    }

}
