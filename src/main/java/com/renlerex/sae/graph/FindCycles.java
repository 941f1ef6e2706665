/*
 * Finds cycles in an undirected graph and converts an edge cycle into its vertices. findCycles
 * runs a stack-driven depth-first search over each connected component. Whenever an edge reaches a
 * vertex that was already reached, it walks parent edges back to build the cycle as an ordered
 * edge list. edgeCycleToVertices takes such a list, where each edge shares a vertex with the next
 * and the last shares one with the first.
 */
package com.renlerex.sae.graph;

import com.google.common.collect.Multimap;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FindCycles
{
    private FindCycles()
    {
        // Utility class
    }

    /**
     * Collects vertices of a cycle defined by a list of edges and stores them to a collection.
     *
     * @param edgeCycle
     *            The cycle to be handled.
     * @param vertices
     *            The collection where the vertices are stored.
     * @param <V>
     *            The vertex type.
     */
    public static <V> void edgeCycleToVertices(List<UndirectedGraph.Edge<V>> edgeCycle,
        Collection<V> vertices)
    {
        // Each edge adds the endpoint it does not share with the following edge, wrapping round to
        // the first. For [B-C, C-A, A-B] this adds B, C, A. A one-edge list compares the edge with
        // itself and adds vertex2, and an empty list adds nothing.
        int numberOfEdges = edgeCycle.size();
        for (int i = 0; i < numberOfEdges; ++i) {
            UndirectedGraph.Edge<V> currentEdge = edgeCycle.get(i);
            UndirectedGraph.Edge<V> nextEdge = edgeCycle.get((i + 1) % numberOfEdges);
            if (currentEdge.getVertex1().equals(nextEdge.getVertex1())
                || currentEdge.getVertex1().equals(nextEdge.getVertex2())) {
                vertices.add(currentEdge.getVertex2());
            } else {
                vertices.add(currentEdge.getVertex1());
            }
        }
    }


    /**
     * Returns each cycle found as an ordered edge list with at least minCycleLength edges.
     */
    @SuppressFBWarnings(value = "PSC_PRESIZE_COLLECTIONS", justification = "False positive.")
    public static <V> Collection<List<UndirectedGraph.Edge<V>>> findCycles(
        UndirectedGraph<V> graph, int minCycleLength)
    {
        // For the current component, maps each reached vertex to the neighbours, with their edges,
        // already linked to it. These are its discoverer and every vertex that closed a cycle onto
        // it, so no such edge is used again from its other end.
        Map<V, Map<V, UndirectedGraph.Edge<V>>> reachedVertices = new HashMap<>();

        // Holds the edge by which each vertex was first reached, or null for a search root. It is
        // never cleared, so it also marks vertices finished in earlier components.
        Map<V, UndirectedGraph.Edge<V>> parents = new HashMap<>();

        Deque<V> verticesToProcess = new ArrayDeque<>();
        List<List<UndirectedGraph.Edge<V>>> finalCycles = new ArrayList<>();

        Multimap<V, UndirectedGraph.Edge<V>> edges = graph.getEdges();
        for (V initialVertex : edges.keySet()) {
            if (parents.containsKey(initialVertex)) { // Already processed
                continue;
            }
            // Only vertices of the component being searched are kept, since no edge leads into
            // another component.
            reachedVertices.clear();
            parents.put(initialVertex, null);
            reachedVertices.put(initialVertex, new HashMap<>());
            verticesToProcess.push(initialVertex);
            while (!verticesToProcess.isEmpty()) {
                V currentVertex = verticesToProcess.pop();
                Map<V, UndirectedGraph.Edge<V>> currentReachedVertices =
                    reachedVertices.get(currentVertex);
                for (UndirectedGraph.Edge<V> currentEdge : edges.get(currentVertex)) {
                    V nextVertex = currentEdge.getOppositeVertex(currentVertex);
                    // An unreached neighbour becomes a child of the current vertex. A self-loop,
                    // whose opposite vertex is currentVertex, is ignored, and so is an edge back
                    // to an already linked vertex.
                    if (!reachedVertices.containsKey(nextVertex)) {
                        parents.put(nextVertex, currentEdge);
                        Map<V, UndirectedGraph.Edge<V>> nextReachedVertices = new HashMap<>();
                        nextReachedVertices.put(currentVertex, currentEdge);

                        reachedVertices.put(nextVertex, nextReachedVertices);
                        verticesToProcess.push(nextVertex);
                    } else if (!nextVertex.equals(currentVertex)
                        && !currentReachedVertices.containsKey(nextVertex)) {
                        // Take the triangle A-B, B-C, C-A searched from A. A pushes B and C, and C
                        // is popped first. C skips A as its discoverer and meets B through B-C.
                        // The walk goes from C to A by C's parent edge, and A is in B's map, so
                        // the cycle is [B-C, C-A, A-B].
                        Map<V, UndirectedGraph.Edge<V>> nextReachedVertices =
                            reachedVertices.get(nextVertex);

                        List<UndirectedGraph.Edge<V>> cycle = new ArrayList<>();
                        cycle.add(currentEdge);

                        V cycleVertex = currentVertex;
                        // Climbs parent edges from currentVertex until it reaches a vertex already
                        // linked to nextVertex. The closing edge is then taken from nextVertex's
                        // map.
                        while (!nextReachedVertices.containsKey(cycleVertex)) {
                            UndirectedGraph.Edge<V> parentEdge = parents.get(cycleVertex);
                            cycle.add(parentEdge);

                            cycleVertex = parentEdge.getOppositeVertex(cycleVertex);
                        }
                        cycle.add(nextReachedVertices.get(cycleVertex));
                        // Linking currentVertex to nextVertex means that when nextVertex is
                        // popped, this edge is skipped instead of being reported a second time.
                        nextReachedVertices.put(currentVertex, currentEdge);

                        // Length counts edges. Shorter cycles are dropped, but they stay linked
                        // above.
                        if (cycle.size() >= minCycleLength) {
                            finalCycles.add(cycle);
                        }
                    }
                }
            }
        }
        return finalCycles;
    }
}
