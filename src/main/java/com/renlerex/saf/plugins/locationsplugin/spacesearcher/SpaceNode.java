package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.octree.OctreeNode;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

/**
 * Class representing octree node for {@link SSpace}
 *
 */
@ExtensionInterface
public class SpaceNode
	implements OctreeNode
{
	/**
	 * The corner points are kept by reference, so changing them afterwards also changes the box
	 * the octree sees for this node.
	 */
	private final SSpace space;
	private final Point3d min;
	private final Point3d max;

	/**
	 * @param space which should be wrapped as octree node
	 * @param min lower corner of space object
	 * @param max upper corner of space object
	 */
	public SpaceNode(SSpace space, Point3d min, Point3d max)
	{
		this.space = space;
		this.min = min;
		this.max = max;
	}

	@Override
	public Point3d getMin()
	{
		return min;
	}

	@Override
	public Point3d getMax()
	{
		return max;
	}

	/**
	 * @return space
	 */
	public SSpace getSpace()
	{
		return space;
	}

	@Override
	public String toString()
	{
		return space.toString();
	}
}
