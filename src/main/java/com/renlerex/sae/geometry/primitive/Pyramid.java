package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.Point;

/** Contains methods for creating a pyramid. */
public final class Pyramid extends Primitive
{
	private final double xLength;
	private final double yLength;
	private final double height;


	/**
	 * Creates a new pyramid primitive with given x-, y-directional side lengths and height.
	 *
	 * @param xLength x-directional side length
	 * @param yLength y-directional side length
	 * @param height The height of the pyramid.
	 */
	public Pyramid(double xLength, double yLength, double height)
	{
		this.xLength = xLength;
		this.yLength = yLength;
		this.height = height;
	}


	/**
	 * Calculates and returns the coordinates of the primitive as triangles.
	 *
	 * @return The coordinates of the primitive as triangles.
	 */
	@Override
	public float[] getTriangeCoordinates()
	{
		// A zero or negative side or height yields an empty array.
		if (this.xLength <= 0 || this.yLength <= 0 || this.height <= 0)
		{
			return new float[0];
		}
		else
		{
			// Four side triangles plus a base quad split into two makes 6 triangles of 9 floats,
			// 54 in all.
			final float[] coordinates = new float[9 * 6];
			// First creates double values for the corners, later converted into floats.
			Point bottomFirst = new Point(0, 0, 0);
			Point bottomSecond = new Point(this.xLength, 0, 0);
			Point bottomThird = new Point(this.xLength, this.yLength, 0);
			Point bottomFourth = new Point(0, this.yLength, 0);
			// The apex sits above the centre of the base rectangle, which starts at the origin.
			Point apex = new Point(0.5 * this.xLength, 0.5 * this.yLength, this.height);

			int index = 0;
			index = Primitive.addTriangle(coordinates, index, bottomFirst, bottomSecond, apex);
			index = Primitive.addTriangle(coordinates, index, bottomSecond, bottomThird, apex);
			index = Primitive.addTriangle(coordinates, index, bottomThird, bottomFourth, apex);
			index = Primitive.addTriangle(coordinates, index, bottomFourth, bottomFirst, apex);
			// The base quad is added last, after the sides; six triangles fill all 54 entries.
			index = Primitive.addQuad(coordinates, index, bottomFirst, bottomFourth, bottomThird, bottomSecond);

			return coordinates;
		}
	}
}
