package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
class TriangleAreas
{
    /**
     * Return the area of a triangle from given coordinates.
     *
     * @throws NullPointerException if any parameter is null.
     */
    public static double triangleArea(Vector2d a, Vector2d b, Vector2d c)
    {
        // Half the cross product of the edges from a. Its sign follows vertex order, hence the
        // absolute value. Collinear points give 0.
        double area = 0.5 * ((b.getX() - a.getX()) * (c.getY() - a.getY()) -
                (c.getX() - a.getX()) * (b.getY() - a.getY()));

        return area < 0 ? -area : area;
    }
}
