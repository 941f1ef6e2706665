package com.renlerex.geometry.linearalgebra;

import com.renlerex.geometry.internal.GeometryFactory;

import java.util.Collection;
import java.util.Optional;

/**
 * A read-only view of a 3D vector; the mutating operations live in MVector3d.
 */
public interface Vector3d
{
    /**
     * These constants are built through MVector3d.create when Vector3d initializes, so a
     * GeometryFactory provider must be available. Every caller shares these instances.
     */
    Vector3d ZERO = MVector3d.create(0, 0, 0);

    Vector3d UNIT_X = MVector3d.create(1, 0, 0);

    Vector3d NEG_UNIT_X = MVector3d.create(-1, 0, 0);

    Vector3d UNIT_Y = MVector3d.create(0, 1, 0);

    Vector3d NEG_UNIT_Y = MVector3d.create(0, -1, 0);

    Vector3d UNIT_Z = MVector3d.create(0, 0, 1);

    Vector3d NEG_UNIT_Z = MVector3d.create(0, 0, -1);

    /**
     * Creates an immutable copy of the argument vector.
     * The returned vector is a new creation and totally independent of the argument in continuation.
     *
     * @param vector3d vector to copy
     * @return immutable vector3d copy
     */
    static Vector3d create(Vector3d vector3d)
    {
        return GeometryFactory.INSTANCE.createVector3d(vector3d);
    }

    static Vector3d create(double x, double y, double z)
    {
        return GeometryFactory.INSTANCE.createVector3d(x, y, z);
    }

    /**
     * Returns a new mutable vector holding the arithmetic mean of the points. A null collection
     * throws NullPointerException. The collection must not change while this runs, since size() is
     * read again for the divisor.
     */
    static MVector3d getCentroid(Collection<? extends Vector3d> vectors)
    {
        MVector3d centroid = MVector3d.create();
        // An empty collection skips both the loop and the division, so the result is the unscaled
        // vector from MVector3d.create() and no division by zero occurs.
        if (vectors.size() > 0)
        {
            for (Vector3d vector : vectors)
            {
                centroid.addInPlace(vector);
            }
            // The literal 1.0 keeps the division in floating point; integer 1 / size would give 0
            // for any size above 1. For the points (0,0,0) and (2,4,6), the sum is (2,4,6), and
            // scaling it by 0.5 gives (1,2,3).
            centroid.scaleInPlace(1.0 / vectors.size());
        }
        return centroid;
    }

    /**
     * Returns the angle in radians between this vector and the supplied vector.
     */
    double getAngle(Vector3d v1);

    /**
     * Returns the distance between this vector and the argument vector.
     */
    double getDistance(Vector3d v2);

    /**
     * Returns the square of the distance between this vector and the argument vector.
     */
    double getDistanceSquared(Vector3d v2);
    
    /**
     * Returns the dot product between this vector and the supplied vector.
     */
    double getDotProduct(Vector3d vector3d);

    /**
     * Returns true if this vector and the argument vector have matching
     * coordinates within given tolerance.
     */
    boolean equalsWithTolerance(Vector3d v2, double epsilon);

    double getX();

    double getY();

    double getZ();

    /**
     * Returns the squared length of this vector.
     */
    double getLengthSquared();

    /**
     * Returns the length of this vector.
     */
    double getLength();

    /**
     * Computes the cross product between this vector and the supplied vector.
     *
     * @return the cross product between the two vectors
     */
    MVector3d getCrossProduct(Vector3d vector3d);

    /**
     * Computes the difference vector between this vector and the one supplied.
     *
     * @param other the vector to subtract
     * @return a vector pointing from the argument vector to this vector
     */
    MVector3d getDifference(Vector3d other);

    /**
     * Creates a new scaled vector from this vector.
     */
    MVector3d getScaled(double factor);
    
    /**
     * Computes the sum vector of this vector and the one supplied.
     *
     * @param other the vector to add to this vector
     * @return a vector which is the sum of this and the argument vector
     */
    MVector3d getSum(Vector3d other);
    
    MVector2d to2dVector();

    /**
     * Creates a normalized vector from this vector
     */
    MVector3d getNormalized();

    double angle(Vector3d vector);

    double distance(Vector3d vector);

    double distanceSquared(Vector3d vector);

    double dotProduct(Vector3d vector);

    /**
     * The operations below leave this vector unchanged and return a new vector.
     */
    MVector3d add(Vector3d vector);

    MVector3d subtract(Vector3d vector);

    MVector3d scale(double factor);

    MVector3d normalize();

    MVector3d negate();

    MVector3d interpolate(Vector3d vector, double t);

    MVector3d crossProduct(Vector3d vector);

    /**
     * @return the projection of this vector onto the argument, or an empty optional if the
     * argument is zero
     */
    Optional<Vector3d> project(Vector3d vector);
}
