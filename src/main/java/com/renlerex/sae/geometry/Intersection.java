/*
 * Intersects two solids, either as geometry arrays wrapped in PolygonBreps and converted back to
 * geometry, or directly on PolygonBreps.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;

@ExtensionInterface
public class Intersection
        extends CSGOperation {

    private static final long serialVersionUID = 2614346304870976859L;

    @Override
    public GeometryArray operate(GeometryArray ga1, GeometryArray ga2, Transform3D tm2) {
        // Only the second geometry gets a transform, tm2; the first is wrapped with null.
        return SolidOps.getGeometryArray(SolidOperation.intersection(new PolygonBrep(ga1, null),
                new PolygonBrep(ga2, tm2)));
    }

    @Override
    public PolygonBrep operate(PolygonBrep pb1, PolygonBrep pb2) {
        return SolidOperation.intersection(pb1, pb2);
    }
}
