package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.Point;

/** Contains methods for creating a cylinder. */
public final class Cylinder extends Primitive
{
	private final double radius;
	private final double height;


	/**
	 * Creates a new cylinder primitive with given radius and height.
	 *
	 * @param radius The radius of the bottom and top circles of the cylinder.
	 * @param height The height of the cylinder.
	 */
	public Cylinder(double radius, double height)
	{
		this.radius = radius;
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
		// Only the radius is checked. A zero or negative height still yields triangles.
		if (this.radius <= 0)
		{
			return new float[0];
		}
		final int divisions = getDivisions(this.radius);
		final double[] cosine = Primitive.createCosTwoPiTable(divisions);
		final double[] sine = Primitive.createSinTwoPiTable(divisions);
		// Each division adds a side quad (two triangles) plus one bottom and one top cap triangle.
		// That is 4 * 9 floats per division, so 288 with 8 divisions.
		final float[] coordinates = new float[9 * (4 * divisions)];

		Point bottomFirst = new Point();
		Point bottomSecond = new Point();
		Point topSecond = new Point();
		Point topFirst = new Point();
		Point bottomCenter = new Point();
		Point topCenter = new Point(0, 0, this.height);

		int index = 0;
		for (int iAngle = 0; iAngle < divisions; iAngle++)
		{
			double cosFirst = cosine[iAngle];
			double sinFirst = sine[iAngle];
			// The tables hold divisions + 1 entries, so the last step reads the closing entry,
			// which equals angle 0.
			double cosSecond = cosine[iAngle + 1];
			double sinSecond = sine[iAngle + 1];
			bottomFirst.set(this.radius * cosFirst, this.radius * sinFirst, 0);
			bottomSecond.set(this.radius * cosSecond, this.radius * sinSecond, 0);
			topSecond.set(this.radius * cosSecond, this.radius * sinSecond, this.height);
			topFirst.set(this.radius * cosFirst, this.radius * sinFirst, this.height);

			index = Primitive.addQuad(coordinates, index, bottomFirst, bottomSecond, topSecond, topFirst);
			// The bottom cap lists its rim points in the reverse order of the top cap, so the two
			// caps face opposite ways.
			index = Primitive.addTriangle(coordinates, index, bottomCenter, bottomSecond, bottomFirst);
			index = Primitive.addTriangle(coordinates, index, topCenter, topFirst, topSecond);
		}
		return coordinates;
	}
}
