package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Node of a tree with an axis-aligned box.
 */
public interface TreeNode {

    /**
     * @return the minimum corner of the node box .
     */
    public Vector3d getMin();

    /**
     * @return the maximum corner of the node box .
     */
    public Vector3d getMax();
}
