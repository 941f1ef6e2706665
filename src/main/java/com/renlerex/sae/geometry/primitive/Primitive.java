package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.GeomUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.vecmath.Tuple3d;

/** Contains methods for creating the various primitive types. */
public abstract class Primitive
{
	protected static final double TWO_PI = Math.PI * 2;


	/**
	 * Adds the given three-dimensional points as a triangle to the given coordinate array starting from the given index.
	 *
	 * @param coordinates The array where the coordinates are saved.
	 * @param index The index of the array where the first coordinates are saved.
	 * @param first The first point of the triangle.
	 * @param second The second point of the triangle.
	 * @param third The third point of the triangle.
	 * @return The index of the next free index in the given coordinate array.
	 */
	@SuppressFBWarnings("CE_CLASS_ENVY")
	protected static int addTriangle(float[] coordinates, int index, Tuple3d first, Tuple3d second, Tuple3d third)
	{
		// Narrows each double to float and writes exactly 9 entries. The caller must size the
		// array for every triangle it adds.
		coordinates[index++] = (float) first.x;
		coordinates[index++] = (float) first.y;
		coordinates[index++] = (float) first.z;
		coordinates[index++] = (float) second.x;
		coordinates[index++] = (float) second.y;
		coordinates[index++] = (float) second.z;
		coordinates[index++] = (float) third.x;
		coordinates[index++] = (float) third.y;
		coordinates[index++] = (float) third.z;
		return index;
	}


	/**
	 * Adds the given three-dimensional points as a quadrilateral to the given coordinate array starting from the given index.
	 *
	 * @param coordinates The array where the coordinates are saved.
	 * @param index The index of the array where the first coordinates are saved.
	 * @param first The first point of the quadrilateral.
	 * @param second The second point of the quadrilateral.
	 * @param third The third point of the quadrilateral.
	 * @param fourth The fourth point of the quadrilateral.
	 * @return The index of the next free index in the given coordinate array.
	 */
	protected static int addQuad(float[] coordinates, int index, Tuple3d first, Tuple3d second, Tuple3d third, Tuple3d fourth)
	{
		// Splits along the first-to-third diagonal, so the four points must be given in order
		// around the quad.
		index = Primitive.addTriangle(coordinates, index, first, second, third);
		return Primitive.addTriangle(coordinates, index, first, third, fourth);
	}


	/**
	 * Creates a cosine array where the cosines represent angles of equal size taken from course [0, 2*PI[. The array contains one additional cosine
	 * component (of value 1.0).
	 *
	 * @param divisions so that the arrays has <code>divisions + 1</code> components.
	 * @return With the cosine values.
	 */
	protected static double[] createCosTwoPiTable(int divisions)
	{
		// With divisions 4 this gives cos values 1, about 0, -1, about 0 and then 1.
		final double angle = TWO_PI / divisions;
		final double[] cos = new double[divisions + 1];
		for (int i = 0; i < divisions; i++)
		{
			cos[i] = Math.cos(angle * i);
		}
		// Set exactly rather than computed, so the closing entry matches entry 0 and a ring of
		// points meets without a gap.
		cos[divisions] = 1.0;
		return cos;
	}


	/**
	 * Creates a sine array where the sines represent angles of equal size taken from course [0, 2*PI[. The array contains one additional sine
	 * component (of value 0.0).
	 *
	 * @param divisions so that the arrays has <code>divisions + 1</code> components.
	 * @return With the sine values.
	 */
	protected static double[] createSinTwoPiTable(int divisions)
	{
		final double angle = TWO_PI / divisions;
		final double[] sin = new double[divisions + 1];
		for (int i = 0; i < divisions; i++)
		{
			sin[i] = Math.sin(angle * i);
		}
		// Exact 0.0 instead of a computed sin(2 PI), which is slightly off zero.
		sin[divisions] = 0.0;
		return sin;
	}


	/**
	 * Creates a cosine array where the cosines represent angles of equal size taken from course [0, PI[. The array contains one additional cosine
	 * component (of value -1.0).
	 *
	 * @param segments so that the arrays has <code>segments + 1</code> components.
	 * @return With the cosine values.
	 */
	protected static double[] createCosPiTable(int segments)
	{
		final double angle = Math.PI / segments;
		final double[] cos = new double[segments + 1];
		for (int i = 0; i < segments; i++)
		{
			cos[i] = Math.cos(angle * i);
		}
		// Exact -1.0 and 0.0 at angle PI, so rows generated from these tables end exactly on the
		// axis.
		cos[segments] = -1.0;
		return cos;
	}


	/**
	 * Creates a sine array where the sines represent angles of equal size taken from course [0, PI[. The array contains one additional sine
	 * component (of value 0.0).
	 *
	 * @param segments so that the arrays has <code>segments + 1</code> components.
	 * @return With the sine values.
	 */
	protected static double[] createSinPiTable(int segments)
	{
		final double angle = Math.PI / segments;
		final double[] sin = new double[segments + 1];
		for (int i = 0; i < segments; i++)
		{
			sin[i] = Math.sin(angle * i);
		}
		sin[segments] = 0.0;
		return sin;
	}


	protected static int getDivisions(double radius)
	{
		final int minimumDivisions = 7;
		int divisions = GeomUtils.getNumberOfCirclePoints(radius, TWO_PI, 1.0, minimumDivisions, GeomUtils.MAX_ARC_POINTS);
		// Rounded up to an even number.
		if (divisions % 2 != 0)
		{
			++divisions;
		}
		return divisions;
	}


	/**
	 * Calculates and returns the coordinates of the primitive as triangles.
	 *
	 * @return The coordinates of the primitive as triangles.
	 */
	public abstract float[] getTriangeCoordinates();
}
