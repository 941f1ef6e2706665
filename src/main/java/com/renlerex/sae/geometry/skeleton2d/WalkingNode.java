/*
 * Represents one node of an undirected graph whose edges live in each node's neighbour set.
 * connect links two nodes both ways, and the traversal, cloning and ID methods all work on the
 * graph reachable from the node they are called on. Equality is by ID alone, so two nodes with the
 * same ID count as one in sets and neighbour lists even when their points differ.
 */
package com.renlerex.sae.geometry.skeleton2d;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A node of the medial axis graph at a point in the plane. Nodes are equal when their IDs are.
 */
public class WalkingNode implements WalkingNodeInterface<WalkingNode> {

    private final int id;
    private final double x;
    private final double y;
    /**
     * Kept sorted by the nodes' natural ordering, so neighbours are always visited in a fixed
     * order; neighbours() hands out this set itself, not a copy.
     */
    private final SortedSet<WalkingNode> neighbours = new TreeSet<>();

    public WalkingNode(int id, double x, double y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    @Override
    public WalkingNode cloneWithoutConnections() {
        return new WalkingNode(id, x, y);
    }

    /**
     * Clones the whole graph of this node, numbering the clones from the given ID upward in
     * depth first order.
     */
    public WalkingNode cloneWithConnections(int startId) {
        // A one-element array serves as a counter the lambda can change, because captured locals
        // must be effectively final; the IDs run startId, startId + 1, and so on.
        int[] nextId = {startId};
        return map(node -> new WalkingNode(nextId[0]++, node.x(), node.y()));
    }

    /** The largest node ID in the graph of this node. */
    public int maxNodeId() {
        // Falls back to this node's own ID when the stream yields no nodes.
        return stream().mapToInt(WalkingNode::id).max().orElse(id);
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public void connect(WalkingNode neighbour) {
        // Skipping the node itself prevents self-loops, and adding the link on both sides keeps
        // every connection symmetric.
        if (neighbour != this) {
            neighbours.add(neighbour);
            neighbour.neighbours.add(this);
        }
    }

    @Override
    public double x() {
        return x;
    }

    @Override
    public double y() {
        return y;
    }

    @Override
    public SortedSet<WalkingNode> neighbours() {
        return neighbours;
    }

    @Override
    public Iterable<WalkingNode> breadthFirst() {
        return () -> new WalkingNodeIterator<>(this, WalkingNodeIterator.Mode.BREADTH_FIRST);
    }

    @Override
    public Iterable<WalkingNode> depthFirst() {
        return () -> new WalkingNodeIterator<>(this, WalkingNodeIterator.Mode.DEPTH_FIRST);
    }

    /** Walks the graph of this node depth first. */
    @Override
    public Iterator<WalkingNode> iterator() {
        return depthFirst().iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WalkingNode node && node.id == id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id);
    }

    @Override
    public String toString() {
        return "WalkingNode " + id + " (" + x + ", " + y + ")";
    }
}
