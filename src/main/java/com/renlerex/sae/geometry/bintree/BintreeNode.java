package com.renlerex.sae.geometry.bintree;

import javax.vecmath.Point3d;

/** Used to specify classes node specific information into the bintree for search structure */
public interface BintreeNode
{
	/** @return node's world min coordinates */
	Point3d getMin();

	/** @return node's world max coordinates */
	Point3d getMax();
}
