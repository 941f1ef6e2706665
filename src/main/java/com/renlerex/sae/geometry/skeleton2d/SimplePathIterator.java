package com.renlerex.sae.geometry.skeleton2d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates the edges of the graph using DEPTH_FIRST order, but returns the edges as
 * paths where intermediate nodes between junctions and end nodes (connected to only
 * one other node) are collapsed into the paths.
 * <p/>
 * This iterator will find all 'edges' of the graph, even if the graph is cyclic (AKA
 * it has loops within it). Notice that loops will not be processed in any meaningful
 * way: the 'edge' component of these will be one of the cycle's edges arbitrarily.
 */
public class SimplePathIterator<T extends WalkingNodeInterface<T>> implements
    Iterator<SimplePath<T>> {
    
    /**
     * Holds the nodes walked since the current path began; it persists across next() calls so the
     * junction that starts the next path is already in it.
     */
    private final List<T> pathNodes;
    private final WalkingNodeIterator<T> walker;

    @SuppressWarnings("unchecked")
    public SimplePathIterator(WalkingNodeInterface<T> start) {
        // skipVisited is false so stacked nodes are not dropped on pop; trimPathTo unmarks
        // abandoned nodes, and those may be walked again.
        walker = new WalkingNodeIterator<>(
            (T) start, WalkingNodeIterator.Mode.DEPTH_FIRST, false);
        pathNodes = new ArrayList<>();
    }

    @Override
    public boolean hasNext() {
        // A path begun at the walker's last node is still to be returned.
        return walker.hasNext() || !pathNodes.isEmpty();
    }

    @Override
    public SimplePath<T> next() {
        SimplePath<T> path = null;

        // Consumes nodes until the walker is about to jump to a stacked node; the path then ends
        // at the node just returned.
        while (walker.hasNext()) {
            T current = walker.next();
            addToPath(current);
            if (walker.willBacktrack()) {
                path = buildPath();
                if (walker.hasNext()) {
                    current = walker.next();
                    // The node after a jump lies on another branch, so the path is cut back to the
                    // junction next to it and the new path starts there.
                    trimPathTo(current);
                    if (!pathNodes.isEmpty()) {
                        // If we have to trim, set current to beginning of
                        // the path that will be new.
                        walker.setCurrent(current);
                    }
                    addToPath(current);
                }
                break;
            }
        }

        // The walk ended, so whatever remains is the last path; null is returned once nothing is
        // left.
        if (path == null && pathNodes.isEmpty() == false) {
            path = buildPath();
            pathNodes.clear();
        }
        return path;
    }

    private void addToPath(T current) {
        // setCurrent makes the walker return the same node again, so the identity check stops it
        // from being added twice.
        if (pathNodes.isEmpty() || current != pathNodes.getLast()) {
            pathNodes.add(current);
        }
    }

    private void trimPathTo(WalkingNodeInterface<T> current) {
        // Go backwards in pathNodes until it is empty or a node that is
        // the junction anchor of the current is found.
        while (true) {
            if (pathNodes.isEmpty()) {
                break;
            }

            if (pathNodes.getLast().type() == WalkingNodeType.JUNCTION
                && pathNodes.getLast().hasNeighbour(current)) {
                break;
            }

            // Allow re-walking of nodes that are no longer within the chosen path.
            walker.unmarkVisited(pathNodes.getLast());
            pathNodes.removeLast();
        }
    }

    private SimplePath<T> buildPath() {
        double totalLen = 0.0d;
        List<SimplePathElement<T>> path = new ArrayList<>();
        for (int i = 0; i < pathNodes.size(); ++i) {
            T nodeInPath = pathNodes.get(i);
            if (i > 0) {
                // Each element carries the length from the path start; nodes at (0,0), (3,4),
                // (3,10) get 0, 5 and 11.
                double penalty = pathNodes.get(i - 1).directDistance(
                    nodeInPath.x(), nodeInPath.y());
                totalLen += penalty;
            }
            path.add(new SimplePathElement<>(nodeInPath, totalLen));
        }
        return new SimplePath<>(path);
    }
}
