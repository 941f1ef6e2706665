package com.renlerex.smc.api.impl.units;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converter for units.
 */
public enum Converter
{
	/** For converting from millimeters to meters. */
	MM_TO_M( 1 / 1000.0d ),

	/** For converting from meters to millimeters. */
	M_TO_MM( 1000.0d ),

	/** For converting from square millimeters to square meters. */
	MM2_TO_M2( 1 / 1000000.0d ),

	/** For converting from square meters to square millimeters. */
	M2_TO_MM2( 1000000.0d ),

	/** For converting from cubic millimeters to cubic meters. */
	MM3_TO_M3( 1 / 1000000000.0d ),

	/** For converting from cubic meters to cubic millimeters. */
	M3_TO_MM3( 1000000000.0d );

	/**
	 * Multiplier applied to every value. Area and volume use the square and cube of 1000 because
	 * each dimension is scaled. For example, M2_TO_MM2 turns 0.5 into 500000.0.
	 */
	private final double coefficient;

	public double getCoefficient()
	{
		return coefficient;
	}

	private Converter( double coefficient )
	{
		this.coefficient = coefficient;
	}

	/** Converts a single value. */
	public double convert( double value )
	{
		// This is plain multiplication, so NaN and infinities pass through unchanged. For example,
		// MM_TO_M turns 1500.0 into 1.5.
		return value * coefficient;
	}

	/** Converts multiple values. */
	public double[] convert( double[] value )
	{
		// Builds a new array of the same length and leaves the input untouched. An empty input
		// gives an empty array, and a null array throws NullPointerException.
		double[] result = new double[value.length];
		int i = 0;
		for ( double d : value ) {
			result[i++] = convert( d );
		}
		return result;
	}
	/** Converts a single value. */
	public float convert( float value )
	{
		// Multiplies in double and then narrows to float, so the result can round. A large value
		// can overflow: 1e30f with M3_TO_MM3 gives 1e39, which becomes Infinity.
		return (float) ( value * coefficient );
	}

	/** Converts a single vector. */
	public MVector3d convert( Vector3d value )
	{
		return MVector3d.create(
			convert( value.getX() ),
			convert( value.getY() ),
			convert( value.getZ() ) );
	}

	/** Converts a single 2D vector. */
	public MVector2d convert( Vector2d value )
	{
		return MVector2d.create(
			convert( value.getX() ),
			convert( value.getY() ) );
	}

	/** Converts multiple vectors. */
	public MVector3d[] convert( Vector3d[] value )
	{
		// Every element becomes a new vector and the input array is not modified. A null element
		// throws NullPointerException.
		return Arrays.stream( value )
			// Convert each vector into a new mutable vector.
			.map( v -> convert( v ) )
			// Collect the converted vectors into a list.
			.collect( Collectors.toList() )
			// Return the list as an array.
			.toArray( new MVector3d[value.length] );
	}

	/** Converts multiple 2D vectors. */
	public MVector2d[] convert( Vector2d[] value )
	{
		return Arrays.stream( value )
			// Convert each vector into a new mutable vector.
			.map( v -> convert( v ) )
			// Collect the converted vectors into a list.
			.collect( Collectors.toList() )
			// Return the list as an array.
			.toArray( new MVector2d[value.length] );
	}

	/** Converts a single AABB. */
	public MAABB3d convert( AABB3d value )
	{
		return MAABB3d.create(
			convert( value.getLowerBound() ),
			convert( value.getUpperBound() ) );
	}

	/** Converts a single transformation. */
	public MMatrix4d convert( Matrix4d value )
	{
		// Copies the matrix and scales only the translation. The rotation and scale part has no
		// length unit, so it stays as it is.
		MMatrix4d matrix = MMatrix4d.create( value );
		matrix.setTranslation( convert( matrix.getTranslation() ) );
		return matrix;
	}

	/** Converts multiple values. */
	public float[] convert( float[] value )
	{
		float[] result = new float[value.length];
		int i = 0;
		for ( float d : value ) {
			// Widens to double, converts, then narrows back, so the rounding matches the
			// single-float overload.
			result[i++] = (float) convert( (double) d );
		}
		return result;
	}

	/** Converts a 2D segment. */
	public Segment2d convert( Segment2d segment )
	{
		return MSegment2d.create( convert( segment.getStartPoint() ), convert( segment.getEndPoint() ) );
	}

	/** Converts a 2D polygon. */
	public MPolygon2d convert( Polygon2d polygon )
	{
		// Vertex order is kept. The raw List cast lets the mapped list be passed to create.
		return MPolygon2d.create( (List) polygon.getVertices().stream()
			.map( p -> convert( p ) ).collect( Collectors.toList() ) );
	}
}
