package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Represents a plane. The equation of the plane
 * is defined by (p,n)+b=0, where p is a point on
 * the plane and n is the normal of the plane.
 *
 */
@ExtensionInterface
public class Plane
{
	private final Point normal;
	private final Point location;

	public Plane()
	{
		// The default is the plane z = 0 with an upward normal.
		this.normal = new Point(0, 0, 1);
		this.location = new Point(0, 0, 0);
	}

	/**
	 * Returns the location of the plane, as a defining point of the plane.
	 *
	 * @return The point, where {@code normal * p + planeConstant = 0}.
	 */
	public Point getLocation()
	{
		// A copy, so callers cannot move the plane through the returned point; getNormal copies
		// likewise.
		return new Point(location);
	}

	/**
	 * Returns the normal of the plane.
	 * You should consider this normal to be unit length, as methods such as {@link #planeConstant()}
	 * depend on its length.
	 *
	 * @return A copy of the (x,y,z) values of the normal.
	 */
	public Vector3d getNormal()
	{
		return new Vector3d(normal);
	}

	/**
	 * Creates a plane on which a set of points lie. You'll want to avoid exact collinearity!
	 *
	 * @param points The points on which the plane will lie.
	 */
	public Plane(final Tuple3d[] points)
	{
		location = new Point();
		normal = new Point();

		// Triples of consecutive points (0,1,2), (1,2,3) and so on are tried until one is far
		// enough from collinear: squared cross length above 0.0001, that is length above 0.01. The
		// normal follows the right-hand rule on that triple, so reversing the point order flips
		// it, and the location is the first point of the triple.
		if (points.length > 2)
		{
			int i = 0;
			int j = 1;
			int k = 2;
			final Vector3d d = new Vector3d();
			final Vector3d u = new Vector3d();
			final Vector3d t = new Vector3d();

			do
			{
				d.sub(points[k], points[j]);
				u.sub(points[i], points[j]);
				t.cross(d, u);

				if (t.dot(t) > 0.0001)
				{
					t.normalize();
					this.location.set(points[i]);
					this.normal.set(t);
					break;
				}

				i++;
				j++;
			}
			while (++k < points.length);

			// A break leaves k below the array length, so k reaches it only when no triple
			// qualified.
			if (k == points.length)
			{
				throw new IllegalArgumentException("Points don't define a plane");
			}
		}
		else
		{
			throw new IllegalArgumentException("Less than three points don't define a plane");
		}
	}

	/**
	 * Creates a plane with the given normal and which contains the given location.
	 *
	 * @param normal The normal of the plane.
	 * @param location A point that lies on the plane.
	 */
	public Plane(final Tuple3d normal, final Tuple3d location)
	{
		// The normal is stored as given, not normalized.
		this.normal = new Point(normal);
		this.location = new Point(location);
	}

	/** Projects the given vertices to this plane according to the plane normal. */
	public void projectToPlane(final Tuple3d[] vertices)
	{
		// Removes the normal component of each vertex's offset from the location, in place; this
		// assumes a unit normal. With normal (0,0,1) through the origin, (1,2,5) becomes (1,2,0).
		final Vector3d normal = new Vector3d();
		final Vector3d distance = new Vector3d();
		for (int i = 0; i < vertices.length; i++)
		{
			normal.set(this.normal);
			distance.sub(vertices[i], this.location);
			normal.scale(normal.dot(distance));
			vertices[i].sub(normal);
		}
	}

    /**
     * Projects the given vertices to this plane according to the given direction.
     */
    public void projectToPlane(final Tuple3d[] vertices,  final Tuple3d direction)
    {
        final Vector3d normal = new Vector3d(this.normal);
        final Vector3d distance = new Vector3d();
        final Vector3d projection = new Vector3d();
        for (int i = 0; i < vertices.length; i++)
        {
            distance.sub(vertices[i], this.location);
            projection.set(direction);
            final double projectionDotNormal = normal.dot(projection);
            // A direction within 0.001 of parallel to the plane, or a vertex within 0.001 of it
            // along the normal, leaves the vertex unchanged; otherwise it moves along the
            // direction by (n·offset)/(n·direction).
            if (Math.abs(projectionDotNormal) > 0.001)
            {
                final double distanceDotNormal = normal.dot(distance);
                if (Math.abs(distanceDotNormal) > 0.001)
                {
                    projection.scale(distanceDotNormal / projectionDotNormal);
                    vertices[i].sub(projection);
                }
            }
        }
    }

	/**
	 * Projects the given vertices to this plane according to the given direction.
	 */
	public void projectToPlane(final Tuple3f[] vertices, final Tuple3f direction)
	{
		final Vector3f normal = new Vector3f(this.normal);
		final Vector3f distance = new Vector3f();
		final Vector3f projection = new Vector3f();
		Vector3f location = new Vector3f((float)this.location.x, (float)this.location.y, (float)this.location.z);
		for (int i = 0; i < vertices.length; i++)
		{
			distance.sub(vertices[i], location);
			projection.set(direction);
			final float projectionDotNormal = normal.dot(projection);
			if (Math.abs(projectionDotNormal) > 0.001)
			{
				final float distanceDotNormal = normal.dot(distance);
				if (Math.abs(distanceDotNormal) > 0.001)
				{
					projection.scale(distanceDotNormal / projectionDotNormal);
					vertices[i].sub(projection);
				}
			}
		}
	}

  /**
	 * Returns true if the plane is the XY-plane.
	 */
	public boolean isXYPlane()
	{
		// Either sign of the normal is accepted.
		if (Math.abs(location.z) < 0.001 && Math.abs(normal.x) < 0.001 && Math.abs(normal.y) < 0.001)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(final Object object)
	{
		if (!(object instanceof Plane))
		{
			return false;
		}

		// Normals are compared exactly, so opposite normals of the same plane are not equal;
		// hashCode uses the same two values.
		if (!Objects.equals(normal, ((Plane)object).normal))
		{
			return false;
		}
		if (planeConstant() != ((Plane)object).planeConstant())
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final double offset = planeConstant();
		return Objects.hash(normal, offset);
	}

	/**
	 * The planeConstant can be interpreted as the signed distance from the origin of the coordinate system. It can be computed given
	 * that the plane passes through a point in the plane {@link #getLocation()}, in which case it will be the dot product of the
	 * point and the negative {@link #getNormal()}.
	 *
	 * @return Returns the distance-like constant of the plane.
	 */
	private double planeConstant()
	{
		// Equals -normal·location; normal (0,0,1) through (3,4,2) gives -2.
		return -normal.getX() * location.getX() - normal.getY() * location.getY() - normal.getZ() * location.getZ();
	}

	@Override
	public String toString()
	{
		return normal.toString() + "," + location.toString() + ", " + planeConstant();
	}
}
