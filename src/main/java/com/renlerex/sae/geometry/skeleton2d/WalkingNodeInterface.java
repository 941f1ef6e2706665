package com.renlerex.sae.geometry.skeleton2d;

import com.renlerex.sae.geometry.Point;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.eclipse.collections.api.map.primitive.MutableIntObjectMap;
import org.eclipse.collections.impl.factory.primitive.IntObjectMaps;

/**
 * An interface definition for a node of the medial axis graph. The general idea is that all
 * application-specific graph nodes can implement this interface and participate in the common
 * "walk over the graph" code below.
 */
public interface WalkingNodeInterface<T extends WalkingNodeInterface<T>> extends Comparable<T>, Iterable<T> {

    /** For implementors, creates a copy of itself without neighbours. */
    T cloneWithoutConnections();

    // Implementors API

    /** The ID of the node. */
    int id();

    /** Connect this existing T with another (i.e. neighbourise). */
    void connect(T neighbour);

    /** The horizontal coordinate of the T. */
    double x();

    /** The vertical coordinate of the T. */
    double y();

    /** The neighbours of this T. */
    SortedSet<T> neighbours();

    /** Iterator for breadth first iteration of nodes. */
    Iterable<T> breadthFirst();

    /** Iterator for depth first iteration of nodes. */
    Iterable<T> depthFirst();

    // Inheritors API

    /** Sort order by node ID. */
    @Override
    default int compareTo(T other) {
        // Ordering, and so membership in the neighbours SortedSet, rests on id alone; two nodes
        // with the same id count as one.
        return Integer.compare(id(), other.id());
    }

    /**
     * Depth first iteration through the graph where chains of intermediate nodes between junctions
     * and end nodes are collapsed into single paths.
     */
    default Iterable<SimplePath<T>> simplePaths() {
        // Each iteration creates a fresh iterator that starts from this node.
        return () -> new SimplePathIterator<>(this);
    }

    /** Map this T into a new T and create connections based on the original ones. */
    @SuppressWarnings("unchecked")
    default <R extends WalkingNodeInterface<R>> R map(Function<T, R> mapper) {
        // Keyed by id, so nodes sharing an id become one mapped node.
        MutableIntObjectMap<R> mappedNodes = IntObjectMaps.mutable.empty();

        // Ends up as the mapping of the first node iterated, or null if the iteration yields
        // nothing.
        R res = null;
        // Create nodes, keep the ordering yet ensure there are no duplicate entries.
        for (T item : this) {
            R mappedItem = mappedNodes.get(item.id());
            if (mappedItem == null) {
                mappedItem = mapper.apply(item);
            }

            if (res == null) {
                res = mappedItem;
            }

            mappedNodes.put(item.id(), mappedItem);

            // Only neighbours that are already mapped get connected, so each edge is connected
            // from whichever end is mapped second.
            for (T neighbour : item.neighbours()) {
                if (mappedNodes.containsKey(neighbour.id())) {
                    mappedItem.connect(mappedNodes.get(neighbour.id()));
                }
            }
        }

        return res;
    }

    /** Convert to a 3D point. */
    default Point toPoint() {
        // z is always 0.
        return new Point(x(), y(), 0.0d);
    }

    /** Enumerate the edges of the graph. */
    default Iterable<WalkingNodeEdge<T>> edges() {
        return () -> {
            // Built anew on each iterator() call; an edge met from both of its ends is kept once
            // only as far as WalkingNodeEdge equality allows.
            Set<WalkingNodeEdge<T>> generatedEdges = new HashSet<>();

            for (T current : this) {
                for (T neighbour : current.neighbours()) {
                    generatedEdges.add(new WalkingNodeEdge<>(current, neighbour));
                }
            }

            return generatedEdges.iterator();
        };
    }

    /** Directly measures the distance to the other node. */
    default double directDistance(T other) {
        return directDistance(other.x(), other.y());
    }

    /** Directly measures the distance to the given coordinates. */
    default double directDistance(double x, double y) {
        double dx = x - x();
        double dy = y - y();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Directly measures the squared distance to the given coordinates. */
    default double directDistanceSqr(double x, double y) {
        // Skips the square root, which is enough for comparing distances.
        double dx = x - x();
        double dy = y - y();
        return dx * dx + dy * dy;
    }

    /** Allow for sequential streams using the iterable interface. */
    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** Check if we connect with the given node. */
    default boolean hasNeighbour(WalkingNodeInterface<?> neighbour) {
        // Any exception from contains, such as a sorted set failing to compare a foreign node, is
        // reported as not a neighbour.
        try {
            return neighbours().contains(neighbour);
        } catch (Exception exc) {
            return false;
        }
    }

    /**
     * The type of the node, based on its number of neighbouring nodes. A node can be:
     * <ul>
     * <li>An end point, connected to at most one neighbour node.</li>
     * <li>A junction, connected to three or more other nodes. These are the interesting
     *     graph nodes, allowing for different 'paths' to develop.</li>
     * <li>A connection or an intermediate node, which is connected to two other nodes.</li>
     * </ul>
     */
    default WalkingNodeType type() {
        // Recomputed on every call, so the type follows connections added later.
        return switch (neighbours().size()) {
            case 0, 1 -> WalkingNodeType.END;
            case 2 -> WalkingNodeType.INTERMEDIATE;
            default -> WalkingNodeType.JUNCTION;
        };
    }
}
