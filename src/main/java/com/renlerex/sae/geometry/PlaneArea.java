package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Point4i;
import javax.vecmath.Vector3d;

/**
 * Represents the planar area of a polygon mesh. A polygon mesh as such does not define its planar areas, which we need
 * in many use cases. Here the planar area is approximated as the set of all coplanar triangles.
 *
 * Two planar areas are equal if their equation for the plane (Ax + By + Cz + D = 0) is the same given a certain limit of error.
 */
@ExtensionInterface
public class PlaneArea implements Comparable<PlaneArea>
{
	private final Point point;
	private final Vector3d normal;
	private final Point4d plane;
	private final int hash;
	/**
	 * Not part of equals or hashCode, so it can grow while this object is a HashMap key.
	 */
	private double area;

	/**
	 * Creates a planar area at the given point.
	 * The normal vector must not be null and length must be > 0.
	 *
	 * @param point a point on the plane
	 * @param normal the normal vector of the plane
	 */
	public PlaneArea(final Point point, final Vector3d normal)
	{
		area = 0;
		this.point = point;
		this.normal = normal;
		double distance = point.x * normal.x + point.y * normal.y + point.z * normal.z;
		if (Math.abs(distance) < 1e-9)
		{
			// interpret it as truly 0
			distance = 0;
		}
		plane = new Point4d(normal.x, normal.y, normal.z, -distance);
		// Dividing by the distance makes w always -1 and cancels the sign of the normal: normal
		// (0,0,1) or (0,0,-1) at z = 2 both give (0,0,0.5,-1). Planes through the origin are not
		// scaled, so there the normal's sign matters.
		if (distance != 0)
		{
			plane.scale(1.0 / distance);
		}
		Point4i plane1 = new Point4i();
		// Components are scaled by 1e9 and truncated to ints for the hash.
		plane1.set((int)(plane.x * 1e9), (int)(plane.y * 1e9), (int)(plane.z * 1e9), (int)(plane.w * 1e9));
		hash = plane1.hashCode();
	}

	public double getArea()
	{
		return area;
	}

	public void setArea(double area)
	{
		this.area = area;
	}

	public Vector3d getNormal()
	{
		return normal;
	}

	public Point getPoint()
	{
		return point;
	}

	@Override
	public int hashCode()
	{
		return hash;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (getClass() != o.getClass())
		{
			return false;
		}

		PlaneArea planeArea = (PlaneArea)o;
		if (plane == null)
		{
			if (planeArea.plane != null)
			{
				return false;
			}
		}
		else if (!plane.epsilonEquals(planeArea.plane, 1e-9))
		{
			return false;
		}

		return true;
	}

	@Override
	public int compareTo(final PlaneArea o)
	{
		if (o != null)
		{
			// Arguments are reversed, so sorting orders by descending area; a null counts as
			// equal.
			return Double.compare(o.area, area);
		}
		return 0;
	}

	/**
	 * Returns an array of the planar areas found in the geometry of the sentity, sorted by descending area.
	 * The order is undefined if multiple planar areas have an equal area.
	 *
	 * Only positive planar areas (with normal.z > 0.001) are returned.
	 *
	 * If the entity's geometry has no positive planar areas, the returned array will have a zero length. This will be the case for example for a
	 * wall whose 3d model consists only of vertical faces.
	 */
	public static PlaneArea[] getPlaneAreas(SEntity sEntity)
	{
		return getPlaneAreas(sEntity, true);
	}

	/**
	 * Same as {@link #getPlaneAreas(SEntity)}, but the flag {@code positive} defines whether only
	 * positive planar areas (normal.z > 0.001) are returned or positive and negative planar areas.
	 */
	public static PlaneArea[] getPlaneAreas(SEntity sEntity, boolean positive)
	{
		return getPlaneAreas(SceneModelProxy.get(sEntity).getTriangleIterator(sEntity), positive);
	}

	/**
	 * Same as {@link #getPlaneAreas(SEntity, boolean)}, but for the case that the client has a triangle only iterator.
	 */
	public static PlaneArea[] getPlaneAreas(TriangleIterator trianglesOnly, boolean positive)
	{
		// An empty iterator returns an empty array at once.
		if (!trianglesOnly.hasNext())
		{
			return new PlaneArea[0];
		}
		Vector3d u = new Vector3d();
		Vector3d v = new Vector3d();
		Vector3d normal = new Vector3d();
		Point3d a = new Point3d();
		Point3d b = new Point3d();
		Point3d c = new Point3d();
		Map<PlaneArea, PlaneArea> map = new HashMap<>(31);
		while (trianglesOnly.hasNext())
		{
			trianglesOnly.next(a, b, c);
			u.sub(b, a);
			v.sub(c, a);
			normal.cross(u, v);
			// The squared length of the cross product is compared to skip small triangles;
			// the triangle area is half of the cross product length.
			final double sqrArea = normal.lengthSquared();
			// Skips triangles with area 50 or less: a right triangle with legs 10 and 10 has cross
			// length 100, squared 10000, and is dropped.
			if (sqrArea > 100 * 100) // hard coded limit
			{
				normal.normalize();
				// Normals are turned to point up, so faces of one plane facing either way merge.
				if (normal.z < 0)
				{
					normal.negate();
				}
				// With positive set, faces with normal.z at most 0.001, such as vertical ones, are
				// dropped.
				if (!positive || normal.z > 0.001)
				{
					PlaneArea planeArea = new PlaneArea(new Point(a), new Vector3d(normal));
					// The first triangle of a plane supplies its point and normal; later ones only
					// add area.
					PlaneArea aux = null;
					for (PlaneArea existing : map.values())
					{
						if (existing.equals(planeArea))
						{
							aux = existing;
							break;
						}
					}
					if (aux != null)
					{
						planeArea = aux;
					}
					else
					{
						map.put(planeArea, planeArea);
					}
					planeArea.area += Math.sqrt(sqrArea) / 2;
				}
			}
		}
		Collection<PlaneArea> values = map.values();
		PlaneArea[] areas = values.toArray(new PlaneArea[values.size()]);
		Arrays.sort(areas);
		return areas;
	}
}
