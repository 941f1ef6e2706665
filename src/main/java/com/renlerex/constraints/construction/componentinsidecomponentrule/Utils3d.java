package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

public class Utils3d {

    /**
     * Returns the triangles of the DifferenceOutside result of the component brep against the
     * target brep, keeping only faces of the given surface.
     */
    public static TriangleIterator getTargetTriangles(
        PolygonBrep testedTargetBrep, SEntity testedComponent,
        ComponentInsideComponentRule.Surface surface)
    {
        PolygonBrep testcomponentBrep = new PolygonBrep(testedComponent);
        PolygonBrep commonfreespaceBrep = new SolidOperation(
            testcomponentBrep, testedTargetBrep, SolidOperation.Type.DifferenceOutside).operate();

        // The clip limits only z to the target's range; horizontally the box is effectively
        // unbounded.
        if (surface == ComponentInsideComponentRule.Surface.Side) {
            // ensure that the freespace will not extrude over the tested target
            PolygonBrep expandedBoundsBrep =
                createExpandedBoundsBrep(testedTargetBrep, Float.MAX_VALUE * 0.5);
            commonfreespaceBrep =
                new SolidOperation(commonfreespaceBrep, expandedBoundsBrep,
                    SolidOperation.Type.Intersection).operate();
        }
        return new Triangles(commonfreespaceBrep, surface);
    }

    /**
     * Creates a brep box that is axis-aligned to the canonical coordinate axis, from the given brep
     * bounding box by adding some margin horizontally. The vertical dimension is kept unaltered.
     *
     * @param brep
     *            the brep used as reference
     * @param margin
     *            the margin added to the dimensions of the horizontal dimensions
     * @return newly constructed brep
     */
    private static PolygonBrep createExpandedBoundsBrep(PolygonBrep brep, double margin) {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        brep.getBoundingBox(min, max);
        min.x = min.x - margin;
        min.y = min.y - margin;
        max.x = max.x + margin;
        max.y = max.y + margin;

        Point[] baseShape = new Point[4];

        // The base rectangle lies at z = 0 and its corners are listed counterclockwise as seen
        // from +z.
        baseShape[0] =
            new com.renlerex.sae.geometry.Point(max.x, max.y, 0);
        baseShape[1] =
            new com.renlerex.sae.geometry.Point(min.x, max.y, 0);
        baseShape[2] =
            new com.renlerex.sae.geometry.Point(min.x, min.y, 0);
        baseShape[3] =
            new com.renlerex.sae.geometry.Point(max.x, min.y, 0);

        Point[] axis = new Point[2];

        // The extrusion runs from min.z to max.z, so the box keeps the brep's vertical extent
        // exactly.
        axis[0] = new Point(0, 0, min.z);
        axis[1] = new Point(0, 0, max.z);
        GeometryArray boxBrep =
            GeometryFactory.createExtrusionGeometry(baseShape, Collections.EMPTY_LIST, axis);

        return new PolygonBrep(boxBrep, null);
    }

    /**
     * A single component uses its own brep without a union. An empty set also goes to the union
     * branch, with an empty list.
     */
    public static PolygonBrep createUnionBrep(SortedSet<SEntity> components) {
        if (components.size() == 1) {
            return new PolygonBrep(components.first());
        } else {
            ArrayList<PolygonBrep> brepList = new ArrayList<PolygonBrep>(components.size());
            for (SEntity component : components) {
                PolygonBrep compBrep = new PolygonBrep(component);
                brepList.add(compBrep);
            }
            return SolidOperation.union(brepList);
        }
    }
}
