package com.renlerex.sae.geometry.skeleton2d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility for paths or graph of nodes.
 */
public class WalkingNodeUtils {

    /**
     * Update node IDs of graphs by cloning them so that each graph's node IDs
     * follow the previous graph's ones, starting with the given ID. Each entry of
     * the list is replaced by its clone.
     *
     * @param nodes
     *            a list of entry nodes into the graphs. Can be a list of result
     *            of #findUniqueGraphs() invocation
     * @param startId
     *            the starting node ID, following which the graph is cloned with
     * @return the next available node id after re-numbering
     */
    public static int makeGraphIDsUnique(List<WalkingNode> nodes, int startId) {
        for (int i = 0; i < nodes.size(); i++) {
            WalkingNode entry = nodes.get(i);
            // Clone ids run upward from startId; a clone that uses ids 10..14 makes the next graph
            // start at 15.
            WalkingNode cloned = entry.cloneWithConnections(startId);
            startId = cloned.maxNodeId() + 1;
            nodes.set(i, cloned);
        }

        return startId;
    }

    /**
     * Find all distinct graphs amongst the given graphs.
     * <p>
     * A graph is kept if none of its nodes was met in the graphs before it. The
     * returned graphs' entry nodes are a subset of the given graphs' entry nodes.
     *
     * @param graphs
     *            a collection of graphs
     *
     * @return a list containing the discovered distinct graphs among graphs
     */
    public static List<WalkingNode> findUniqueGraphs(Collection<WalkingNode> graphs) {
        List<WalkingNode> distinctEntry = new ArrayList<>();
        // Shared across graphs and relying on WalkingNode equality; a graph is dropped if any of
        // its nodes appeared in an earlier graph.
        Set<WalkingNode> all = new HashSet<>();
        for (WalkingNode entry : graphs) {
            boolean isDistinct = true;
            for (WalkingNode node : entry) {
                // The non-short-circuit &= keeps adding every node after a repeat, so later graphs
                // are checked against this graph too.
                isDistinct &= all.add(node);
            }
            if (isDistinct) {
                distinctEntry.add(entry);
            }
        }

        return distinctEntry;
    }

    /**
     * Connect the nodes in the argument list one by one starting from the head of
     * the list.
     * <p>
     * The node nodeNr is connected to node nodeNr-1. No connection is made if the
     * list size is less than 2.
     * </p>
     *
     * @param nodes
     *            A list of WalkingNodes to be connected as a graph
     */
    public static void connectNodesAsPath(List<WalkingNode> nodes) {
        // A list of n nodes gets n-1 connections; fewer than two nodes gives none.
        for (int i = 1; i < nodes.size(); ++i) {
            WalkingNode current = nodes.get(i - 1);
            WalkingNode next = nodes.get(i);
            current.connect(next);
        }
    }
}
