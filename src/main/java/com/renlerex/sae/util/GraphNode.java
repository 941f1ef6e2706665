/*
 * Stores one node's outgoing edges for Graph: neighbors maps each neighbor to itself and weights
 * maps it to the edge weight. Graph calls the package-private mutators and decides whether an edge
 * is mirrored on the other node.
 */
package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is a general class for nodes in a graph.
 */
@ExtensionInterface
public class GraphNode {

    Hashtable neighbors;
    Hashtable weights;
    /**
     * Shared by all nodes; unnamed nodes are named v1, v2, … in creation order, and named nodes do
     * not advance it.
     */
    private static int nextId = 1;
    private String name;
    private Object userData = null;

    public GraphNode() {
        neighbors = new Hashtable();
        weights = new Hashtable();
        name = new String("v" + (nextId));
        nextId++;
    }

    public GraphNode(String s) {
        neighbors = new Hashtable();
        weights = new Hashtable();
        name = s;
    }

    void addNeighbor(GraphNode newN) {
        neighbors.put(newN, newN);
    }

    @Override
    public String toString() {
        return name;
    }

    void removeNeighbor(GraphNode oldN) {
        neighbors.remove(oldN);
        weights.remove(oldN);
    }

    void setWeightTo(GraphNode n, int w) {
        weights.put(n, new Integer(w));
    }

    /**
     * Hashtable.contains searches values; each value equals its key, so this gives the same answer
     * as a key lookup.
     */
    public boolean hasEdgeTo(GraphNode n) {
        return neighbors.contains(n);
    }

    /**
     * Returns all the outgoing neighbors of this node.
     */
    public Enumeration getRelated() {
        return neighbors.elements();
    }

    /**
     * A missing edge yields Integer.MAX_VALUE / 2, Graph's "unreachable" value; adding two such
     * values gives MAX_VALUE − 1, which does not overflow.
     */
    public int getWeightTo(GraphNode n) {
		Integer iw = (Integer) weights.get(n);
		if (iw != null) {
			return iw.intValue();
		} else
            return Integer.MAX_VALUE / 2;
    }

    public void setUserData(Object newUserData) {
        userData = newUserData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setName(String s)
    {
        name = s;
    }
}
