/*
 * Removes from a solid everything that lies above any part of another solid that faces upward, by
 * extruding those faces along positive z and subtracting them. Both the GeometryArray and the
 * PolygonBrep variant delegate to the shared extrusion logic with the same fixed direction.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * Subtracts from a geometry the upward extrusion of another geometry.
 *
 */
@ExtensionInterface
public class DifferenceUp extends DifferenceExtrusion
{
    private static final long serialVersionUID = 3906646423020647481L;

    /**
     * A unit vector pointing up the z-axis.
     */
    private static final Vector3d upDirection = new Vector3d(0.0, 0.0, 1.0);

    @Override
    public GeometryArray operate(GeometryArray a, GeometryArray b, Transform3D bTrans) {
        return createShapeExtrusion(a, b, bTrans, upDirection);
    }

    @Override
    public PolygonBrep operate(PolygonBrep a, PolygonBrep b) {
        return directionalDifference(a, b, upDirection);
    }

}
