package com.renlerex.sae.geometry.skeleton2d;

import java.util.List;

/**
 * A chain of nodes between junctions or end nodes of the walking graph.
 */
public record SimplePath<T extends WalkingNodeInterface<T>>(List<SimplePathElement<T>> nodes) {
}
