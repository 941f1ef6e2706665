package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

public class RectangleUtils2d
{
    /**
     * Only four-point lists can pass. Points must follow each other around the shape, because each
     * corner is checked against its list neighbours.
     */
    public static boolean isRectangle(final List<? extends Vector2d> points)
    {
        if (points.size() != 4) {
            return false;
        }
        List<Vector2d> copy = new ArrayList<>(points);
        for (int i = 0; i < 4; i++) {
            if (!isRightAngleAt(i, copy)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the corner at index i forms a right angle with its two neighbours.
     */
    @SuppressFBWarnings("CE_CLASS_ENVY")
    private static boolean isRightAngleAt(final int i, final List<Vector2d> copy)
    {
        Vector2d center = copy.get(i);
        Vector2d right = copy.get((i + 1) % 4);
        // (i + 3) % 4 is the previous index with wrap-around, e.g. 3 for i = 0.
        Vector2d left = copy.get((i + 3) % 4);

        MVector2d ray1 = right.subtract(center);
        MVector2d ray2 = left.subtract(center);
        ray1.normalizeInPlace();
        ray2.normalizeInPlace();

        double dotProd = ray1.dotProduct(ray2);
        // Both rays are unit length, so the dot product is the cosine. Below 0.0001 means within
        // about 0.0057 degrees of a right angle.
        return Math.abs(dotProd) < 0.0001;
    }

    /**
     * Removes duplicate points from the input list. The order of the points is kept intact and duplicates are removed
     * based on the equals operator.
     *
     * @param points
     *            a list of points
     * @return a list containing the input points so that duplicates have been removed and the order is preserved
     *         (starting from the lowest index).
     */
    public static List<Vector2d> removeDuplicates(final List<? extends Vector2d> points)
    {
        // contains makes this quadratic, and duplicates must be exactly equal by equals.
        List<Vector2d> result = new ArrayList<>();

        for (Vector2d point : points) {
            if (!result.contains(point)) {
                result.add(point);
            }
        }

        return result;
    }
}
