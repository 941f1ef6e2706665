package com.renlerex.sae.geometry.skeleton2d;

/**
 * A node on a simple path and the length walked from the path start up to it.
 */
public record SimplePathElement<T extends WalkingNodeInterface<T>>(T node, double length) {
}
