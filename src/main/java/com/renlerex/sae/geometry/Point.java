/*
 * Extends the vecmath Point3d with constructors from double and float tuples, arrays, a
 * linear-algebra vector and "x,y,z" text, plus a matching comma-separated toString and conversions
 * to 2D and 3D vectors.
 */
package com.renlerex.sae.geometry;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.StringTokenizer;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

/**
 * An expanded <code>Point3d</code> class that contains constructors
 * that accept <code>Point3d</code>, <code>double</code>,
 * and <code>Vector3d</code> objects.
 */
@ExtensionInterface
public class Point extends Point3d
{
	/** Unique serial number. */
	private static final long serialVersionUID = 7054947901565227642L;

	public Point()
	{
		super();
	}

	public Point(final double x, final double y, final double z)
	{
		super(x, y, z);
	}

	public Point(final Point3d point)
	{
		super(point);
	}

	public Point(final Point3f point)
	{
		super(point);
	}

	public Point(final Tuple3d tuple)
	{
		super(tuple);
	}

	public Point(final Tuple3f tuple)
	{
		super(tuple);
	}

	public Point(final double[] value)
	{
		super(value);
	}

	/**
	 * Takes the linear-algebra Vector3d imported here, not the vecmath one, so its components are
	 * copied through its getters.
	 */
	public Point(Vector3d v1)
	{
		super(v1.getX(), v1.getY(), v1.getZ());
	}

	/** Parses a point from comma-separated "x,y,z" text. */
	public Point(String param)
	{
		// Tokens split on commas only; "1.5, 2,-3" gives (1.5, 2.0, -3.0), since parseDouble trims
		// spaces. Fewer than three tokens throws NoSuchElementException, and tokens after the
		// third are ignored.
		StringTokenizer st = new StringTokenizer(param, ",");
		x = Double.parseDouble((String)st.nextElement());
		y = Double.parseDouble((String)st.nextElement());
		z = Double.parseDouble((String)st.nextElement());
	}

	@Override
	public String toString()
	{
		// Prints the same comma form the String constructor parses, e.g. "1.0,2.0,3.0".
		return String.valueOf(x) + "," + String.valueOf(y) + "," + String.valueOf(z);
	}

	public MVector2d to2dVector()
	{
		// Drops z; only x and y are kept.
		return MVector2d.create(x, y);
	}

	public MVector3d to3dVector()
	{
		return MVector3d.create(x, y, z);
	}
}
