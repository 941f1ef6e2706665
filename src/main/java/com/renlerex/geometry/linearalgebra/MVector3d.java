package com.renlerex.geometry.linearalgebra;

import com.renlerex.geometry.internal.GeometryFactory;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A vector whose values can be changed after creation.
 */
public interface MVector3d extends Vector3d
{
    static MVector3d create()
    {
        return GeometryFactory.INSTANCE.createMVector3d();
    }

    /**
     * Creates a vector with all components the same.
     */
    static MVector3d create(double value)
    {
        return GeometryFactory.INSTANCE.createMVector3d(value);
    }
    /**
     * Unlike MVector2d.create(Vector2d), this passes the vector object itself to the factory
     * rather than its coordinates.
     */
    static MVector3d create(Vector3d vector)
    {
        return GeometryFactory.INSTANCE.createMVector3d(vector);
    }

    static MVector3d create(double x, double y, double z)
    {
        return GeometryFactory.INSTANCE.createMVector3d(x, y, z);
    }

    /**
     * Through this function the original list is immutable, but the elements are not.
     */
    static List<MVector3d> to3dVectors(List<? extends Vector2d> list)
    {
        // Produces a new list in the input's order, one to3dVector() result per element, and
        // leaves the input list unmodified. Collectors.toList() makes no promise about whether the
        // returned list can be changed.
        return list.stream().map(Vector2d::to3dVector).collect(Collectors.toList());
    }

    /**
     * Adds a vector to this vector.
     *
     * @param v1 the argument vector (on the right)
     */
    void addInPlace(Vector3d v1);

    /**
     * Computes the cross product between this vector and argument vector.
     *
     * @param v1 the argument vector (on the right)
     */
    void cross(Vector3d v1);

    void crossProductInPlace(Vector3d v1);

    /**
     * Negates this vector.
     */
    void negateInPlace();

    /**
     * Normalizes this vector.
     */
    void normalizeInPlace();

    /**
     * Interpolates linearly between this vector and the argument
     * vector.
     *
     * @param v1 the second vector
     * @param t  interpolation parameter, should be between 0.0 and 1.0
     */
    void interpolateInPlace(Vector3d v1, double t);

    /**
     * Scales this vector.
     *
     * @param scalar the scaling value.
     */
    void scaleInPlace(double scalar);

    /**
     * Sets the value of this vector.
     *
     * @param x x-value of the vector
     * @param y y-value of the vector
     * @param z z-value of the vector
     */
    void set(double x, double y, double z);

    /**
     * Sets the value of this vector according to the content of the parameter vector.
     * This is a copy operation, new vector is not created.
     */
    void set(Vector3d v1);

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
     * Sets the z coordinate.
     *
     * @param z Z coordinate value
     */
    void setZ(double z);

    /**
     * Subtracts the vector.
     */
    void subtractInPlace(Vector3d v1);
}
