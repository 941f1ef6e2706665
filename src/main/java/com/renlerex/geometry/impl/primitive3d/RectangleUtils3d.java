package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

public class RectangleUtils3d
{
    /**
     * Vertices must be given in order around the outline, since each corner is checked against its
     * list neighbours; any count other than four fails.
     */
    public static boolean isRectangle(final List<? extends Vector3d> vertices)
    {
        if (vertices.size() != 4) {
            return false;
        }
        // Corners of a rectangle always hold right angles.
        for (int vertexIndex = 0; vertexIndex < 4; vertexIndex++) {
            if (!isRightAngleAt(vertexIndex, new ArrayList<Vector3d>(vertices))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the angle made by vertices at the given index, and two of its neighbours, is a right
     * angle.
     *
     * @param index The index of the vertex in given vertices where the checked angle point is
     *        located.
     * @param vertices Vertices of the rectangle to be checked.
     * @return {@code true} if the angle is a right angle.
     */
    @SuppressFBWarnings("CE_CLASS_ENVY")
    private static boolean isRightAngleAt(int index, final List<Vector3d> vertices)
    {
        final MVector3d angle = MVector3d.create(vertices.get(index));
        // Next and previous corners with wrap-around: at index 0 these are vertices 1 and 3, and
        // at index 3 they are 0 and 2.
        final MVector3d first = MVector3d.create(vertices.get((index + 1) % 4));
        final MVector3d second = MVector3d.create(vertices.get((index + 3) % 4));
        final MVector3d firstDirection = first.subtract(angle);
        final MVector3d secondDirection = second.subtract(angle);
        firstDirection.normalizeInPlace();
        secondDirection.normalizeInPlace();
        // Unit edge directions are compared in 3D. A |cos| below 0.0001 allows about
        // 0.006 degrees from a right angle.
        return Math.abs(firstDirection.dotProduct(secondDirection)) < 0.0001;
    }

    /**
     * Keeps the first of each group of equal points, in input order, using equals; each lookup is
     * linear, so the whole pass is quadratic.
     */
    public static List<Vector3d> removeDuplicates(final List<? extends Vector3d> vertices)
    {
        final List<Vector3d> uniqueVertices = new ArrayList<>();
        for (Vector3d p : vertices) {
            if (!uniqueVertices.contains(p)) {
                uniqueVertices.add(p);
            }
        }
        return uniqueVertices;
    }
}
