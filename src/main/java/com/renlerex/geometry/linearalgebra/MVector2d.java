package com.renlerex.geometry.linearalgebra;

import com.renlerex.geometry.internal.GeometryFactory;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A vector whose values can be changed after creation.
 */
public interface MVector2d extends Vector2d
{
    static MVector2d create()
    {
        return GeometryFactory.INSTANCE.createMVector2d();
    }

    static MVector2d create(double x, double y)
    {
        return GeometryFactory.INSTANCE.createMVector2d(x, y);
    }

    /**
     * Only getX() and getY() are copied into a new mutable vector, so later changes to either
     * vector leave the other as it was. A null argument throws NullPointerException at getX().
     */
    static MVector2d create(Vector2d vector)
    {
        return GeometryFactory.INSTANCE.createMVector2d(vector.getX(), vector.getY());
    }

    /**
     * Through this function the original list is immutable, but the elements are not.
     */
    static List<MVector2d> to2dVectors(List<? extends Vector3d> list)
    {
        // Produces a new list in the input's order, one to2dVector() result per element. The input
        // list itself is not modified.
        return list.stream().map(Vector3d::to2dVector).collect(Collectors.toList());
    }

    /**
     * Adds the vector to this one.
     *
     * @param vector The vector to add to this vector.
     */
    void addInPlace(Vector2d vector);

    /**
     * Interpolate between this vector and v2 using vector
     * between them.
     *
     * @param v2 the second vector
     * @param t  interpolation parameter, should be between 0.0 and 1.0
     */
    void interpolateInPlace(Vector2d v2, double t);

    /**
     * Converts the vector to its negation.
     */
    void negateInPlace();

    /**
     * Normalizes the vector to unit length.
     * If the vector is already normalized, this does nothing.
     */
    void normalizeInPlace();

    /**
     * Scales the vector by a factor.
     *
     * @param factor The scaling factor. 1.0 doesn't change anything.
     */
    void scaleInPlace(double factor);

    /**
     * Sets the x and y coordinates.
     *
     * @param x X coordinate value
     * @param y Y coordinate value
     */
    void set(double x, double y);

    /**
     * Sets the x and y coordinates of this vector
     * according to the content of the parameter vector.
     */
    void set(Vector2d vector);

    /**
     * Sets the x coordinate.
     *
     * @param x X coordinate value
     */
    void setX(double x);

    /**
     * Sets the y coordinate.
     *
     * @param y Y coordinate value
     */
    void setY(double y);

    /**
     * Subtracts a vector.
     */
    void subtractInPlace(Vector2d vector);
}
