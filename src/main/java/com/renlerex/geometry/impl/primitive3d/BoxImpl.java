/*
 * Represents a box as a bottom rectangle plus a height, and derives the box's up direction from
 * that rectangle. Both values are stored as given and are final. getUpDirection passes the first
 * three vertices from the rectangle's iterator to TriangleGeometry.computeNormal, so the direction
 * it returns follows the rectangle's vertex order.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Box;
import com.renlerex.geometry.primitive3d.Rectangle3d;

import java.util.Iterator;

public class BoxImpl
    implements Box
{
    private final Rectangle3d bottomRectangle;

    private final double height;

    public BoxImpl(Rectangle3d bottomRectangle, double height) {
        this.bottomRectangle = bottomRectangle;
        this.height = height;
    }

    @Override
    public Rectangle3d getBottomRectangle() {
        return this.bottomRectangle;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    /**
     * The loop fills a, b and c in iteration order and stops once c is set. If the rectangle
     * yields fewer than three vertices, the unfilled ones stay null and are still passed to
     * computeNormal.
     */
    public Vector3d getUpDirection() {
        Vector3d a = null, b = null, c = null;
        for (Iterator<Vector3d> iterator = this.bottomRectangle.iterator();
            iterator.hasNext(); ) {
            Vector3d vector3d = iterator.next();
            if (a == null) {
                a = vector3d;
            } else if (b == null) {
                b = vector3d;
            } else if (c == null) {
                c = vector3d;
                break;
            }
        }
        // A fresh vector receives the normal, so each call returns its own object.
        MVector3d normal = MVector3d.create();
        TriangleGeometry.computeNormal(a, b, c, normal);
        return normal;
    }

}
