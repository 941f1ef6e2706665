package com.renlerex.sae.geometry.skeleton2d;

/**
 * <ul>
 * <li>An end point, connected to at most one neighbour node.</li>
 * <li>A junction, connected to three or more other nodes. These are the interesting
 *     graph nodes, allowing for different 'paths' to develop.</li>
 * <li>An intermediate node, which is connected to two other nodes.</li>
 * </ul>
 */
public enum WalkingNodeType {

    /**
     * WalkingNodeInterface.type() picks these by neighbour count, not by declaration order.
     */
    END,
    JUNCTION,
    INTERMEDIATE,

}
