package com.renlerex.sae.geometry.octree;

import javax.vecmath.Point3d;

public interface OctreeNode
{

	/**
	 * Box corners, read repeatedly while building the tree and on every search.
	 */
	Point3d getMin();


	Point3d getMax();


	/**
	 * Returns a non-null label if this octree node should be returned by the {@code Octree::getLabelToNodeMap()} method.
	 */
	default Object getLabel()
	{
		return null;
	}

}
