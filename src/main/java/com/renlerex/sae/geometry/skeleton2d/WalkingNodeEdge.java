package com.renlerex.sae.geometry.skeleton2d;

/**
 * A connection between two neighbouring nodes of the walking graph.
 */
public record WalkingNodeEdge<T extends WalkingNodeInterface<T>>(T nodeA, T nodeB) {
}
