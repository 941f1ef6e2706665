/*
 * Implements a mutable 3D vector whose coordinates live in a single javax.vecmath Point3d. That
 * point is created by the no-argument constructor, which every other constructor chains to. Most
 * in-place operations delegate to Point3d and read their argument through toPoint3d. Length, dot
 * product and cross product are computed from the getters. Copying operations take the object
 * returned by MVector3d.create( this ) and run the in-place counterpart on it.
 */
package com.renlerex.geometry.impl.linearalgebra;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Optional;

import javax.vecmath.Point3d;

public final class MVector3dImpl
    implements MVector3d
{
    /**
     * Sole storage for the coordinates. Every setter and in-place method mutates it, and toPoint3d
     * hands it uncopied to other instances' operations.
     */
    private final Point3d point;

    /**
     * Default constructor. Initializes the vector with zeros.
     */
    public MVector3dImpl()
    {
        point = new Point3d();
        set( 0.0, 0.0, 0.0 );
    }

    /**
     * Constructor that sets the vector to all given values.
     * 
     */
    public MVector3dImpl( double value )
    {
        // this() must run first so that the point exists before set writes to it.
        this();
        set( value, value, value );
    }

    /**
     * Constructor that sets the vector to given x, y and z coordinates.
     * 
     */
    public MVector3dImpl( double x, double y, double z )
    {
        this();
        set( x, y, z );
    }

    /**
     * Constructor that copies input vector.
     * 
     */
    public MVector3dImpl( Vector3d other )
    {
        this();
        set( other );
    }

    @Override
    public void addInPlace( Vector3d vector )
    {
        point.add( toPoint3d( vector ) );
    }

    @Override
    public double angle( Vector3d vector )
    {
        // Uses the same clamped acos of dot product over length product as the 2D class. A
        // zero-length vector makes the ratio NaN, and NaN is returned.
        double dot = dotProduct( vector );
        double lenProd = getLength() * vector.getLength();
        double cos = dot / lenProd;

        if ( cos < -1.0 ) {
            cos = -1;
        }
        if ( cos > 1.0 ) {
            cos = 1;
        }

        return Math.acos( cos );
    }

    @Override
    public void crossProductInPlace( Vector3d vector )
    {
        // Get temp values of current vector before mixing them up...
        double tmpX = getY() * vector.getZ() - getZ() * vector.getY();
        double tmpY = vector.getX() * getZ() - vector.getZ() * getX();
        // For (1,0,0) × (0,1,0): tmpX = 0*0 - 0*1 = 0, tmpY = 0*0 - 0*1 = 0 and tmpZ = 1*1 - 0*0 =
        // 1, giving (0,0,1). Reading everything before writing also keeps a × a at zero when the
        // argument is this very vector.
        double tmpZ = getX() * vector.getY() - getY() * vector.getX();

        // ...and assign calculated values to current vector
        setZ( tmpZ );
        setX( tmpX );
        setY( tmpY );
    }

    @Override
    public double distance( Vector3d vector )
    {
        // Delegate to Point3d
        return point.distance( toPoint3d( vector ) );
    }

    @Override
    public double distanceSquared( Vector3d vector )
    {
        // Delegate to Point3d
        return point.distanceSquared( toPoint3d( vector ) );
    }

    @Override
    public double dotProduct( Vector3d vector )
    {
        return getX() * vector.getX() + getY() * vector.getY() + getZ() * vector.getZ();
    }

    /**
     * Point3d.epsilonEquals checks each coordinate's absolute difference on its own, so this is a
     * per-axis box test, unlike the Euclidean radius in MVector2dImpl. For example, (0,0,0) and
     * (1,1,1) match at tolerance 1 even though their distance is about 1.73.
     */
    @Override
    public boolean equalsWithTolerance( Vector3d vector, double tolerance )
    {
        // Delegate to Point3d
        return point.epsilonEquals( toPoint3d( vector ), tolerance );
    }

    @Override
    public double getX()
    {
        return point.getX();
    }

    @Override
    public double getY()
    {
        return point.getY();
    }

    @Override
    public double getZ()
    {
        return point.getZ();
    }

    @Override
    public void interpolateInPlace( Vector3d vector, double t )
    {
        // After clamping, Point3d.interpolate sets this to (1-k)*this + k*vector. From (0,0,0)
        // toward (2,4,6), t = 0.5 gives (1,2,3), and t = -1 leaves the vector unchanged.
        double k = t;
        if ( k > 1 ) {
            k = 1;
        } else if ( k < 0 ) {
            k = 0;
        }
        // Delegate to Point3d
        point.interpolate( toPoint3d( vector ), k );
    }

    @Override
    public double getLength()
    {
        return Math.sqrt(
            getX() * getX() + getY() * getY() + getZ() * getZ()
        );
    }

    @Override
    public double getLengthSquared()
    {
        return getX() * getX() + getY() * getY() + getZ() * getZ();
    }

    @Override
    public void normalizeInPlace()
    {
        // A zero vector gives 1/0 = Infinity, and 0 * Infinity = NaN, so all three coordinates
        // become NaN.
        scaleInPlace( 1.0 / getLength() );
    }

    @Override
    public void negateInPlace()
    {
        point.negate();
    }

    @Override
    public void scaleInPlace( double scale )
    {
        point.scale( scale );
    }

    @Override
    public void set( double x, double y, double z )
    {
        point.set( x, y, z );
    }

    @Override
    public void set( Vector3d vector )
    {
        point.set( vector.getX(), vector.getY(), vector.getZ() );
    }

    @Override
    public void setX( double x )
    {
        point.setX( x );
    }

    @Override
    public void setY( double y )
    {
        point.setY( y );
    }

    @Override
    public void setZ( double z )
    {
        point.setZ( z );
    }

    @Override
    public void subtractInPlace( Vector3d vector )
    {
        point.sub( toPoint3d( vector ) );
    }

    /**
     * For an MVector3dImpl this returns that instance's own Point3d without copying; any other
     * Vector3d gets a fresh Point3d. Every caller here only reads the result. Writing to it would
     * change the argument vector.
     */
    static Point3d toPoint3d( Vector3d vector )
    {
        if ( vector instanceof MVector3dImpl ) {
            return ( (MVector3dImpl) vector ).point;
        } else {
            return new Point3d( vector.getX(), vector.getY(), vector.getZ() );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( point == null ) ? 0 : point.hashCode() );
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals( Object obj )
    {
        // Equal only to an object of exactly this class whose point has exactly equal coordinates.
        // Any other Vector3d type is unequal even with the same coordinates.
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        MVector3dImpl other = (MVector3dImpl) obj;
        if ( point == null ) {
            if ( other.point != null ) {
                return false;
            }
        } else if ( !point.equals( other.point ) ) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector2d to2dVector()
    {
        // Drops z and keeps x and y.
        return MVector2d.create( getX(), getY() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "(" + Double.toString( getX() ) + ", " + Double.toString( getY() ) + ", " + Double.toString( getZ() ) + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d normalize()
    {
        // Normalizes the object from MVector3d.create( this ) in place and returns it. negate,
        // interpolate, crossProduct, subtract, scale and add below follow the same
        // create-then-mutate pattern.
        MVector3d ret = MVector3d.create( this );
        ret.normalizeInPlace();
        return ret;
    }

    public MVector3d negate()
    {
        MVector3d ret = MVector3d.create( this );
        ret.negateInPlace();
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d interpolate( Vector3d vector, double t )
    {
        MVector3d ret = MVector3d.create( this );
        ret.interpolateInPlace( vector, t );
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d crossProduct( Vector3d vector )
    {
        MVector3d ret = MVector3d.create( this );
        ret.crossProductInPlace( vector );
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d subtract( Vector3d vector )
    {
        MVector3d ret = MVector3d.create( this );
        ret.subtractInPlace( vector );
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d scale( double d )
    {
        MVector3d ret = MVector3d.create( this );
        ret.scaleInPlace( d );
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MVector3d add( Vector3d vector )
    {
        MVector3d ret = MVector3d.create( this );
        ret.addInPlace( vector );
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Optional<Vector3d> project( Vector3d vector )
    {
        // Projects this vector onto the argument as vector * (dot / |vector|²). For example,
        // (2,3,0) onto (1,0,0) gives dot 2 and length squared 1, so the result is (2,0,0).
        // Tolerance 0 makes both zero checks exact. A zero receiver returns ZERO before the
        // argument is checked, so zero onto zero gives ZERO. A nonzero vector onto zero gives
        // empty, since the divisor would be 0.
        if ( this.equalsWithTolerance( Vector3d.ZERO, 0d ) ) {
            return Optional.of( Vector3d.ZERO );
        }
        if ( vector.equalsWithTolerance( Vector3d.ZERO, 0d ) ) {
            return Optional.empty();
        }
        Vector3d c = vector.scale( this.dotProduct( vector ) / vector.getLengthSquared() );
        return Optional.of( c );
    }

    @Override
    public double getAngle( Vector3d vector )
    {
        return angle( vector );
    }

    @Override
    public double getDistance( Vector3d vector )
    {
        return distance( vector );
    }

    @Override
    public double getDistanceSquared( Vector3d vector )
    {
        return distanceSquared( vector );
    }

    @Override
    public double getDotProduct( Vector3d vector )
    {
        return dotProduct( vector );
    }

    @Override
    public MVector3d getCrossProduct( Vector3d vector )
    {
        return crossProduct( vector );
    }

    @Override
    public MVector3d getDifference( Vector3d vector )
    {
        return subtract( vector );
    }

    @Override
    public MVector3d getScaled( double d )
    {
        return scale( d );
    }

    @Override
    public MVector3d getSum( Vector3d vector )
    {
        return add( vector );
    }

    @Override
    public MVector3d getNormalized()
    {
        return normalize();
    }

    @Override
    public void cross( Vector3d vector )
    {
        // Although its name lacks InPlace, this mutates the receiver, because it forwards to
        // crossProductInPlace.
        crossProductInPlace( vector );
    }
}
