package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.Point;

/** Contains methods for creating a block. */
public final class Block extends Primitive
{
	private final double xLength;
	private final double yLength;
	private final double zLength;


	/**
	 * Creates a new block primitive with given x-, y-, and z-directional side lengths.
	 *
	 * @param xLength x-directional side length
	 * @param yLength y-directional side length
	 * @param zLength z-directional side length
	 */
	public Block(double xLength, double yLength, double zLength)
	{
		this.xLength = xLength;
		this.yLength = yLength;
		this.zLength = zLength;
	}


	/**
	 * Returns the x-directional side length of this block primitive.
	 *
	 * @return The x-directional side length of this block primitive.
	 */
	public double getxLength()
	{
		return this.xLength;
	}


	/**
	 * Returns the y-directional side length of this block primitive.
	 *
	 * @return The y-directional side length of this block primitive.
	 */
	public double getyLength()
	{
		return this.yLength;
	}


	/**
	 * Returns the z-directional side length of this block primitive.
	 *
	 * @return The z-directional side length of this block primitive.
	 */
	public double getzLength()
	{
		return this.zLength;
	}


	/**
	 * Calculates and returns the coordinates of the primitive as triangles.
	 *
	 * @return The coordinates of the primitive as triangles.
	 */
	@Override
	public float[] getTriangeCoordinates()
	{
		// A zero or negative side yields an empty array rather than a flat or inverted block.
		if (this.xLength <= 0 || this.yLength <= 0 || this.zLength <= 0)
		{
			return new float[0];
		}
		else
		{
			// Six quadrilaterals, two triangles each.
			final int nrOfTriangles = 12;
			// Three vertices of three floats per triangle, so 12 * 9 = 108 floats in all.
			final int coordsInTriangleVectorLength = 9;
			final int coordsInFloatArray = nrOfTriangles * coordsInTriangleVectorLength;

			// First creates double values for the corners, later converted into floats.
			Point bottomFirst = new Point(0, 0, 0);
			// The block spans from the origin to (xLength, yLength, zLength) and is not centred.
			// Each top corner lies directly above the bottom corner of the same name.
			Point bottomSecond = new Point(this.xLength, 0, 0);
			Point bottomThird = new Point(this.xLength, this.yLength, 0);
			Point bottomFourth = new Point(0, this.yLength, 0);
			Point topFirst = new Point(0, 0, this.zLength);
			Point topSecond = new Point(this.xLength, 0, this.zLength);
			Point topThird = new Point(this.xLength, this.yLength, this.zLength);
			Point topFourth = new Point(0, this.yLength, this.zLength);

			float[] coordinates = new float[coordsInFloatArray];
			int index = 0;
			// Each call returns the next free index. After the six faces it equals 108, the array
			// length.
			index = addQuad(coordinates, index, bottomFirst, bottomFourth, bottomThird, bottomSecond);	// Bottom face.
			index = addQuad(coordinates, index, bottomSecond, bottomThird, topThird, topSecond);		// Right face.
			index = addQuad(coordinates, index, bottomFirst, bottomSecond, topSecond, topFirst);		// Back face.
			index = addQuad(coordinates, index, bottomFirst, topFirst, topFourth, bottomFourth);		// Left face.
			index = addQuad(coordinates, index, topFirst, topSecond, topThird, topFourth);			// Top face.
			index = addQuad(coordinates, index, bottomThird, bottomFourth, topFourth, topThird);		// Front face.
			return coordinates;
		}
	}
}
