package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.Point;

/** Contains methods for creating a cone. */
public final class Cone extends Primitive
{
	private final double radius;
	private final double height;


	/**
	 * Creates a new cone primitive with given radius and height.
	 *
	 * @param radius The radius of the base of the cone.
	 * @param height The height of the cone.
	 */
	public Cone(double radius, double height)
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
		// Only the radius is checked. A zero or negative height still yields triangles, with the
		// apex on or below the base.
		if (this.radius <= 0)
		{
			return new float[0];
		}
		final int divisions = getDivisions(this.radius);
		final double[] cosine = Primitive.createCosTwoPiTable(divisions);
		final double[] sine = Primitive.createSinTwoPiTable(divisions);
		// Each division adds one base and one side triangle of 9 floats each. With 8 divisions
		// that is 144 floats.
		final float[] coordinates = new float[9 * (2 * divisions)];

		Point origin = new Point();
		Point bottomFirst = new Point();
		Point bottomSecond = new Point();
		Point apex = new Point(0, 0, this.height);

		int index = 0;
		for (int iAngle = 0; iAngle < divisions; iAngle++)
		{
			double cosFirst = cosine[iAngle];
			double sinFirst = sine[iAngle];
			// The tables hold divisions + 1 entries, so iAngle + 1 stays valid on the last step
			// and closes the circle at angle 0.
			double cosSecond = cosine[iAngle + 1];
			double sinSecond = sine[iAngle + 1];
			bottomFirst.set(this.radius * cosFirst, this.radius * sinFirst, 0);
			bottomSecond.set(this.radius * cosSecond, this.radius * sinSecond, 0);

			// Rim points are listed in the opposite order to the side triangle, so for a positive
			// height the base faces away from the apex.
			index = Primitive.addTriangle(coordinates, index, origin, bottomSecond, bottomFirst);
			index = Primitive.addTriangle(coordinates, index, bottomFirst, bottomSecond, apex);
		}
		return coordinates;
	}
}
