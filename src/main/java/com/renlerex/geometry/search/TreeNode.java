package com.renlerex.geometry.search;

import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Elements to be stored in the search tree should implement this interface.
 */
public interface TreeNode
{
    /**
     * @return minimum bound of the node
     */
    Vector3d getMin();

    /**
     * @return maximum bound of the node
     */
    Vector3d getMax();
}
