/*
 * Decides whether two entities have the same shape by comparing their surface triangles plane by
 * plane. equals gathers the planes found in both entities' triangle sets. For each plane,
 * getAreaOnPlane moves each entity's triangles into that plane's frame, keeps the ones lying on it
 * and unions them into a 2D Area. areasMatch then compares the two areas by size and by overlap.
 * Both tolerances are read once from system properties when the class loads.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

public class GeometryComparison {
    /**
     * Read once at class load; a property value that is not a number makes parseDouble throw, so
     * the class fails to initialise.
     */
    private static final double lengthTolerance = Double.parseDouble(System.getProperty("geometry-comparison-tolerance-mm", "1.0"));
    private static final double areaTolerance = Double.parseDouble(System.getProperty("geometry-comparison-surface-area-mm2", "25.0"));
    /**
     * Scaled by 0.001 and then squared: with the default 25.0 this is 0.025 * 0.025 = 0.000625,
     * the largest area difference areasMatch accepts.
     */
    private static final double areaToleranceSquared = areaTolerance * 0.001 * (areaTolerance * 0.001);

    public static double getAreaTolerance() {
        return areaTolerance;
    }

    public static double getLengthTolerance() {
        return lengthTolerance;
    }

    public TriangleIterator getTriangleIterator(SEntity entity) {
        return Proxies.get(entity).getSceneModelProxy().getTriangleIterator(entity);
    }

    public boolean equals(SEntity entity1, SEntity entity2) {

        PlaneArea[] planes1 = PlaneArea.getPlaneAreas(getTriangleIterator(entity1), false);
        PlaneArea[] planes2 = PlaneArea.getPlaneAreas(getTriangleIterator(entity2), false);

        Set<PlaneArea> allPlanes = new HashSet<>();
        Collections.addAll(allPlanes, planes1);
        Collections.addAll(allPlanes, planes2);

        // Every plane from either entity must give matching areas. The checks run in parallel,
        // each fetching its own triangle iterators, and allMatch returns false at the first
        // mismatch.
        return allPlanes.parallelStream().allMatch(
                planeArea -> {
                    Area area1 = getAreaOnPlane(entity1, planeArea);
                    Area area2 = getAreaOnPlane(entity2, planeArea);
                    return areasMatch(area1, area2);
                });
    }

    public TransformationMatrix getGlobalTransformation(SEntity element) {
        return element.getGlobalTransformation();
    }

    public Area getAreaOnPlane(SEntity e, PlaneArea area) {
        // Inverting the plane transform and appending the entity's global transform takes the
        // entity's local coordinates into the plane's frame; the z test below relies on z there
        // being the offset from the plane.
        Transform3D plane = SolidOps.createTransform(area.getPoint(), area.getNormal());
        plane.invert();
        plane.mul(getGlobalTransformation(e));
        TriangleIterator triIt = getTriangleIterator(e);
        triIt.setTransform(plane);
        Vector3d normal = new Vector3d();
        Point xy1 = new Point();
        Point xy2 = new Point();
        Point xy3 = new Point();
        Point[] tri = new Point[]{xy1, xy2, xy3};

        List<Area> trianglesProjectedToXY = new ArrayList<>();
        while (triIt.hasNext()) {
            triIt.next(xy1, xy2, xy3);
            // Drops any triangle with a vertex farther than lengthTolerance from z = 0, so only
            // triangles lying in the plane contribute; with the default 1.0, a vertex at z = 1.2
            // discards its whole triangle.
            if (Math.abs(xy1.z) > lengthTolerance || Math.abs(xy2.z) > lengthTolerance || Math.abs(xy3.z) > lengthTolerance) {
                continue;
            }
            trianglesProjectedToXY.add(AreaUtils.polygonToArea(tri));
        }

        Area unionArea = new Area();
        AreaUtils.areaUnion(unionArea, trianglesProjectedToXY, Long.MAX_VALUE);
        return unionArea;
    }

    private static boolean areasMatch(Area areaA, Area areaB) {
        double aArea = AreaUtils.getArea(areaA);
        double bArea = AreaUtils.getArea(areaB);
        // Rejects on total size alone before computing the costlier intersection.
        if (Math.abs(aArea - bArea) > areaToleranceSquared) {
            return false;
        }
        Area area = new Area(areaA);
        area.intersect(areaB);

        double areaArea = AreaUtils.getArea(area);
        // Equal sizes can still sit in different places, so the overlap must be within tolerance
        // of both areas; two areas of 4 that share only 3 differ by 1 and fail.
        if (Math.abs(aArea - areaArea) > areaToleranceSquared || Math.abs(bArea - areaArea) > areaToleranceSquared) {
            return false;
        }
        return true;
    }

}
