/*
 * Triangulates a planar outline with at most one hole into a profile, turns every triangle to face
 * against the sweep, hands the profile to SolidOperation for the sweep and then applies the
 * optional transform to the result.
 */
package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.impl.brep.SolidOperation;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collections;
import java.util.List;

/**
 * Builds a closed solid by sweeping a planar outline along a direction vector.
 */
final class ExtrusionBuilder
{
    private ExtrusionBuilder()
    {
    }

    /**
     * @param transform applied to the solid when not null
     * @param outline the outline of the profile
     * @param hole the outline of a hole in the profile, or an empty list
     * @param direction the sweep vector; its length is the height of the solid
     * @return the extruded solid
     */
    static PolygonBrep extrude(Matrix4d transform, List<? extends Vector3d> outline,
        List<? extends Vector3d> hole, Vector3d direction)
    {
        // Only one hole is passed on; an empty list gives a profile without holes.
        List<Polygon3d> holes = hole.isEmpty()
            ? Collections.emptyList()
            : Collections.singletonList(Polygon3d.create(hole));
        PolygonBrep profile = new PolygonBrep();
        for (Triangle3d triangle : Triangulation.of(Polygon3d.create(outline), holes))
        {
            MVector3d[] points = {MVector3d.create(triangle.getFirstPoint()),
                MVector3d.create(triangle.getSecondPoint()), MVector3d.create(triangle.getThirdPoint())};
            // The extrusion sweeps the faces that point against the direction.
            if (triangle.getCrossProduct().dotProduct(direction) > 0)
            {
                // The cross product points along the direction here: with direction (0,0,5) and
                // cross product (0,0,2) the dot product is 10, so the points are added reversed.
                profile.addPolygonReversed(points, null);
            }
            else
            {
                // A dot product of 0 or less keeps the given order, which includes triangles lying
                // edge-on to the direction.
                profile.addPolygon(points, null, null, null);
            }
        }
        // The direction is split into a unit vector and a length: (0,0,5) gives (0,0,1) and a
        // height of 5.
        PolygonBrep solid =
            SolidOperation.createPolygonBrepExtrusion(profile, direction.normalize(), direction.getLength());
        if (transform != null)
        {
            // The transform changes the finished solid in place, after the sweep.
            solid.transform(transform);
        }
        return solid;
    }
}
