/*
 * Holds a mutable pair of double coordinates and provides 2D vector arithmetic on them. Every
 * in-place operation writes through setX and setY. interpolate and negate copy the coordinates
 * into a new MVector2dImpl and then run the matching in-place method on that copy. add and
 * subtract do the same on the object returned by MVector2d.create. The get-prefixed methods only
 * forward to the shorter-named ones.
 */
package com.renlerex.geometry.impl.linearalgebra;

import com.renlerex.geometry.impl.algorithms.AngleUtils;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;

public final class MVector2dImpl
    implements MVector2d
{
    /**
     * X coordinate of the vector.
     */
    private double coordX;

    /**
     * Y coordinate of the vector.
     */
    private double coordY;

    /**
     * Constructs a new vector with the given X and Y.
     * 
     * @param x Vector's x coordinate
     * @param y Vector's y coordinate
     */
    public MVector2dImpl( double x, double y )
    {
        this.coordX = x;
        this.coordY = y;
    }

    @Override
    public void addInPlace( Vector2d vector )
    {
        setX( getX() + vector.getX() );
        setY( getY() + vector.getY() );
    }

    @Override
    public double angle( Vector2d vector )
    {
        // The cosine is the dot product over the product of lengths: for (1,0) and (0,2) that is
        // 0/2 = 0, and acos gives pi/2. The clamps keep rounding just past ±1 inside acos's
        // domain. A zero-length vector makes the ratio NaN, which passes both clamps, so NaN is
        // returned.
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
    public double dotProduct( Vector2d vector )
    {
        return getX() * vector.getX() + getY() * vector.getY();
    }

    @Override
    public boolean equalsWithTolerance( Vector2d vector, double tolerance )
    {
        // Comparing squared distance with the squared tolerance gives a Euclidean radius test
        // without a square root. For example, (0,0) and (3,4) have squared distance 25, so they
        // match at tolerance 5 but not at 4.9. A negative tolerance squares to the same bound as
        // its positive value.
        return distanceSquared( vector ) <= tolerance * tolerance;
    }

    @Override
    public double distance( Vector2d point )
    {
        return Math.sqrt( distanceSquared( point ) );
    }

    @Override
    public double distanceSquared( Vector2d point )
    {
        double x = getX() - point.getX();
        double y = getY() - point.getY();
        return x * x + y * y;
    }

    @Override
    public double getLength()
    {
        return Math.sqrt( getLengthSquared() );
    }

    @Override
    public double getLengthSquared()
    {
        return getX() * getX() + getY() * getY();
    }

    public MVector2d interpolate( Vector2d vector, double t )
    {
        MVector2d ret = new MVector2dImpl( getX(), getY() );
        ret.interpolateInPlace( vector, t );
        return ret;
    }

    public MVector2d negate()
    {
        MVector2d ret = new MVector2dImpl( getX(), getY() );
        ret.negateInPlace();
        return ret;
    }

    @Override
    public MVector2d normalize()
    {
        // For (3,4) the inverse length is 0.2, giving (0.6,0.8). A zero vector gives 1/0 =
        // Infinity, and 0 * Infinity = NaN, so both coordinates come out NaN; normalizeInPlace
        // behaves the same way.
        double inverseLength = 1 / Math.sqrt( getX() * getX() + getY() * getY() );
        return MVector2d.create( getX() * inverseLength, getY() * inverseLength );
    }

    @Override
    public double getX()
    {
        return this.coordX;
    }

    @Override
    public double getY()
    {
        return this.coordY;
    }

    public MVector2d scale( double d )
    {
        return new MVector2dImpl( d * getX(), d * getY() );
    }

    @Override
    public void interpolateInPlace( Vector2d vector, double t )
    {
        // t is clamped to [0,1], so the result stays on the segment between the two vectors. From
        // (0,0) toward (4,8), t = 0.25 gives (1,2), and t = 1.5 acts as 1 and gives (4,8).
        double k = t;
        if ( k > 1 ) {
            k = 1;
        } else if ( k < 0 ) {
            k = 0;
        }

        setX( ( 1 - k ) * getX() + k * vector.getX() );
        setY( ( 1 - k ) * getY() + k * vector.getY() );
    }

    @Override
    public void negateInPlace()
    {
        // Negation is scaling by -1, so it shares the scaleInPlace path.
        scaleInPlace( -1.0 );
    }

    @Override
    public void normalizeInPlace()
    {
        scaleInPlace( 1.0 / getLength() );
    }

    @Override
    public void scaleInPlace( double d )
    {
        setX( d * getX() );
        setY( d * getY() );
    }

    @Override
    public void set( double x, double y )
    {
        setX( x );
        setY( y );
    }

    @Override
    public void set( Vector2d vector )
    {
        setX( vector.getX() );
        setY( vector.getY() );
    }

    @Override
    public void setX( double x )
    {
        this.coordX = x;
    }

    @Override
    public void setY( double y )
    {
        this.coordY = y;
    }

    @Override
    public void subtractInPlace( Vector2d vector )
    {
        setX( getX() - vector.getX() );
        setY( getY() - vector.getY() );
    }

    @Override
    public MVector3d to3dVector()
    {
        // x and y carry over unchanged, and z is fixed at 0.
        return MVector3d.create( getX(), getY(), 0 );
    }

    @Override
    public int hashCode()
    {
        // Combines the raw bit pattern of each coordinate with the multiply-by-31 scheme, folding
        // each 64-bit pattern to 32 bits by XOR-ing its two halves.
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits( coordX );
        result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
        temp = Double.doubleToLongBits( coordY );
        result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        // Accepts any Vector2d, not only this class, and compares coordinates with exact ==, so no
        // tolerance applies.
        if ( this == obj ) {
            return true;
        }
        if ( ( obj instanceof Vector2d ) == false ) {
            return false;
        }
        Vector2d other = (Vector2d) obj;
        return getX() == other.getX() && getY() == other.getY();
    }

    @Override
    public String toString()
    {
        return "(" + Double.toString( getX() ) + ", " + Double.toString( getY() ) + ")";
    }

    @Override
    public MVector2d subtract( Vector2d vector )
    {
        MVector2d ret = MVector2d.create( this );
        ret.subtractInPlace( vector );
        return ret;
    }

    @Override
    public MVector2d add( Vector2d vector )
    {
        MVector2d ret = MVector2d.create( this );
        ret.addInPlace( vector );
        return ret;
    }

    @Override
    public double getClockwiseAngle()
    {
        // Passes the raw coordinates to AngleUtils, which defines the angle convention.
        return AngleUtils.get2DClockwiseAngle( coordX, coordY );
    }

    @Override
    public double getAngle( Vector2d vector )
    {
        return angle( vector );
    }

    @Override
    public double getDistance( Vector2d point )
    {
        return distance( point );
    }

    @Override
    public double getDistanceSquared( Vector2d point )
    {
        return distanceSquared( point );
    }

    @Override
    public double getDotProduct( Vector2d vector )
    {
        return dotProduct( vector );
    }

    @Override
    public MVector2d getDifference( Vector2d vector )
    {
        return subtract( vector );
    }

    @Override
    public MVector2d getSum( Vector2d vector )
    {
        return add( vector );
    }

    @Override
    public MVector2d getNormalized()
    {
        return normalize();
    }
}
