package com.renlerex.sae.geometry.primitive;

import com.renlerex.sae.geometry.Point;

/** Contains methods for creating a sphere. */
public final class Sphere extends Primitive
{
	private final double radius;


	/**
	 * Creates a new sphere primitive with given radius.
	 *
	 * @param radius The radius of the sphere.
	 */
	public Sphere(double radius)
	{
		this.radius = radius;
	}


	/**
	 * Calculates and returns the coordinates of the primitive as triangles.
	 *
	 * @return The coordinates of the primitive as triangles.
	 */
	@Override
	public float[] getTriangeCoordinates()
	{
		if (this.radius <= 0)
		{
			return new float[0];
		}
		final int divisions = getDivisions(this.radius);
		final int longitudes = divisions;
		// Exact, because getDivisions always returns an even count.
		final int latitudes = divisions / 2;

		final double[] latitudeCosine = Primitive.createCosPiTable(latitudes);
		final double[] latitudeSine = Primitive.createSinPiTable(latitudes);
		final double[] longitudeCosine = Primitive.createCosTwoPiTable(longitudes);
		final double[] longitudeSine = Primitive.createSinTwoPiTable(longitudes);

		// The pole bands have one triangle per longitude, the others two.
		final float[] coordinates = new float[9 * (divisions * divisions - 2 * divisions)];

		Point l0p0 = new Point();
		Point l1p0 = new Point();
		Point l1p1 = new Point();
		Point l0p1 = new Point();

		int index = 0;
		for (int iLong = 0; iLong < longitudes; iLong++)
		{
			double long0Cosine = longitudeCosine[iLong];
			double long0Sine = longitudeSine[iLong];
			double long1Cosine = longitudeCosine[iLong + 1];
			double long1Sine = longitudeSine[iLong + 1];
			for (int iLatitude = 0; iLatitude < latitudes; iLatitude++)
			{
				double lat0Cosine = latitudeCosine[iLatitude];
				double lat0Sine = latitudeSine[iLatitude];
				double lat1Cosine = latitudeCosine[iLatitude + 1];
				double lat1Sine = latitudeSine[iLatitude + 1];

				// z is radius times the latitude cosine, so latitude index 0 lies at +z and the
				// last latitude row lies at -z.
				l0p0.set(this.radius * lat0Sine * long0Cosine, this.radius * lat0Sine * long0Sine, this.radius * lat0Cosine);
				l1p0.set(this.radius * lat0Sine * long1Cosine, this.radius * lat0Sine * long1Sine, this.radius * lat0Cosine);
				l1p1.set(this.radius * lat1Sine * long1Cosine, this.radius * lat1Sine * long1Sine, this.radius * lat1Cosine);
				l0p1.set(this.radius * lat1Sine * long0Cosine, this.radius * lat1Sine * long0Sine, this.radius * lat1Cosine);

				// In the first band l0p0 and l1p0 are the same pole point, so this triangle would
				// be degenerate and is skipped.
				if (iLatitude > 0)
				{
					index = Primitive.addTriangle(coordinates, index, l1p1, l1p0, l0p0);
				}
				// In the last band l0p1 and l1p1 coincide at the opposite pole, so this triangle
				// is skipped there.
				if (iLatitude < (latitudes - 1))
				{
					index = Primitive.addTriangle(coordinates, index, l0p0, l0p1, l1p1);
				}
			}
		}
		return coordinates;
	}
}
