package com.renlerex.geometry.linearalgebra;

import com.renlerex.geometry.internal.GeometryFactory;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A read-only view of a 2D vector; the mutating operations live in MVector2d.
 */
public interface Vector2d
{
    /**
     * These constants are created through MVector2d.create when Vector2d initializes, which needs
     * a GeometryFactory provider to be present. Every caller shares the same instances.
     */
    Vector2d ZERO = MVector2d.create(0, 0);

    Vector2d UNIT_X = MVector2d.create(1, 0);

    Vector2d NEG_UNIT_X = MVector2d.create(-1, 0);

    Vector2d UNIT_Y = MVector2d.create(0, 1);

    Vector2d NEG_UNIT_Y = MVector2d.create(0, -1);

    /**
     * Creates an immutable vector.
     */
    static Vector2d create(double x, double y)
    {
        return GeometryFactory.INSTANCE.createVector2d(x, y);
    }

    /**
     * Creates an immutable copy of the argument vector.
     */
    static Vector2d create(Vector2d vector)
    {
        // The coordinates are copied into the (x, y) factory overload, so the result does not
        // depend on the argument afterwards. A null argument throws NullPointerException at
        // getX().
        return GeometryFactory.INSTANCE.createVector2d(vector.getX(), vector.getY());
    }

    /**
     * Through this function the original list is immutable, but the elements are not.
     */
    static List<Vector2d> to2dVectors(List<? extends Vector3d> list)
    {
        // Same mapping as MVector2d.to2dVectors, but the elements are typed as Vector2d. The list
        // is new, and the input is left unmodified.
        return list.stream().map(Vector3d::to2dVector).collect(Collectors.toList());
    }

    /**
     * Computes the difference vector between this vector and the one supplied.
     *
     * @param other the vector to subtract
     * @return a vector pointing from the argument vector to this vector
     */
    MVector2d getDifference(Vector2d other);

    /**
     * Computes the sum vector of this vector and the one supplied.
     *
     * @param other the vector to add to this vector
     * @return a vector which is the sum of this and the argument vector
     */
    MVector2d getSum(Vector2d other);

    /**
     * Returns the angle in radians between this vector and the supplied vector.
     *
     * @param v1 the argument vector
     * @return the angle between the two vectors
     */
    double getAngle(Vector2d v1);

    /**
     * Returns the dot product between this vector and the supplied vector.
     *
     * @param v1 the argument vector
     * @return the dot product value between the two vectors
     */
    double getDotProduct(Vector2d v1);

    /**
     * Returns true if this vector and the argument vector have matching coordinates within given tolerance.
     */
    boolean equalsWithTolerance(Vector2d v2, double epsilon);

    /**
     * Returns the distance between this vector and the argument vector.
     */
    double getDistance(Vector2d v2);

    /**
     * Returns the square of the distance between this vector and the argument vector.
     */
    double getDistanceSquared(Vector2d v2);

    /**
     * Returns the length of this vector.
     */
    double getLength();

    /**
     * Returns the squared length of this vector.
     */
    double getLengthSquared();
    
    /**
     * Creates a new normalized vector from this vector.
     */
    MVector2d getNormalized();

    double getX();

    double getY();

    MVector3d to3dVector();

    /**
     * Calculates clockwise angle between positive x-axis and this vector.
     * Result is in radians in the range [0, 2*pi[.
     */
    double getClockwiseAngle();

    double angle(Vector2d vector);

    double distance(Vector2d point);

    double distanceSquared(Vector2d point);

    double dotProduct(Vector2d vector);

    /**
     * The operations below leave this vector unchanged and return a new vector.
     */
    MVector2d add(Vector2d vector);

    MVector2d subtract(Vector2d vector);

    MVector2d scale(double factor);

    MVector2d normalize();

    MVector2d negate();

    MVector2d interpolate(Vector2d vector, double t);
}
