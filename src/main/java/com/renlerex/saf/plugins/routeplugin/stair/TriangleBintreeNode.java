/*
 * Wraps one triangle for a bintree. It exposes the triangle's axis-aligned bounding box as min and
 * max corners, computed once from the three vertices.
 */
package com.renlerex.saf.plugins.routeplugin.stair;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.sae.geometry.bintree.BintreeNode;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

@ExtensionInterface
final class TriangleBintreeNode
	implements BintreeNode
{

	private final Point3d max;
	private final Point3d min;
	private MTriangle3d triangle;

	public TriangleBintreeNode(Vector3d v0, Vector3d v1, Vector3d v2)
	{
		// Each coordinate is the minimum, or below the maximum, over the three vertices; e.g. x
		// values 1, 4 and 2 give min 1 and max 4.
		this.min = new Point3d(Math.min(v0.getX(), Math.min(v1.getX(), v2.getX())),
			Math.min(v0.getY(), Math.min(v1.getY(), v2.getY())),
			Math.min(v0.getZ(), Math.min(v1.getZ(), v2.getZ())));
		this.max = new Point3d(Math.max(v0.getX(), Math.max(v1.getX(), v2.getX())),
			Math.max(v0.getY(), Math.max(v1.getY(), v2.getY())),
			Math.max(v0.getZ(), Math.max(v1.getZ(), v2.getZ())));
		this.triangle = MTriangle3d.create(v0, v1, v2);
	}

	@Override
	public Point3d getMin()
	{
		// Returns the internal point itself, not a copy.
		return this.min;
	}

	@Override
	public Point3d getMax()
	{
		return this.max;
	}

	public MTriangle3d getTriangle()
	{
		return this.triangle;
	}
}
