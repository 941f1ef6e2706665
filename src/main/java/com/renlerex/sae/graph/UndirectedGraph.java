/*
 * Holds an undirected graph as a multimap from each vertex to its incident edges, so vertices
 * exist only as edge endpoints. Edge equality and hashing ignore orientation. The multimap keeps
 * each vertex-edge pair once, so adding A-B and then B-A stores a single edge.
 */
package com.renlerex.sae.graph;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

public class UndirectedGraph<V>
{
    private final Multimap<V, Edge<V>> edges = HashMultimap.create();

    public void clear()
    {
        edges.clear();
    }

    public Edge<V> addEdge(V vertex1, V vertex2)
    {
        Edge<V> edge = new Edge<>(vertex1, vertex2);
        // If an equal edge is already stored, the multimap keeps the earlier instance, and the
        // returned one is not held by the graph.
        addEdge(edge);
        return edge;
    }

    public void addEdge(Edge<V> edge)
    {
        // The edge is filed under both endpoints. For a self-loop the two puts coincide, and the
        // edge is stored once under that vertex.
        edges.put(edge.vertex1, edge);
        edges.put(edge.vertex2, edge);
    }

    /**
     * Returns the live multimap rather than a copy, so changes made through it alter the graph.
     */
    public Multimap<V, Edge<V>> getEdges()
    {
        return edges;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (V vertex : edges.keySet()) {
            builder.append(vertex).append(" => ");
            for (Edge<V> edge : edges.get(vertex)) {
                V oppositeVertex = edge.getOppositeVertex(vertex);
                // Neighbours are written with no separator between them.
                builder.append(oppositeVertex);
            }
            builder.append('\n');
        }
        return builder.toString();
    }

    public static class Edge<V>
    {
        private final V vertex1;
        private final V vertex2;

        public Edge(V vertex1, V vertex2)
        {
            this.vertex1 = vertex1;
            this.vertex2 = vertex2;
        }

        @Override
        public String toString()
        {
            return vertex1 + " - " + vertex2;
        }

        public V getOppositeVertex(V vertex)
        {
            // Any vertex other than vertex1, including one not on the edge, yields vertex1.
            if (vertex1.equals(vertex)) {
                return vertex2;
            } else {
                return vertex1;
            }
        }

        public V getVertex1()
        {
            return vertex1;
        }

        public V getVertex2()
        {
            return vertex2;
        }

        @Override
        public int hashCode()
        {
            int result = vertex1.hashCode();
            int tmp = vertex2.hashCode();
            // Orders the two hashes so both orientations agree: hashes 5 and 2 give 31*5+2 = 157
            // either way.
            if (result > tmp) {
                result = 31 * result + tmp;
            } else {
                result = 31 * tmp + result;
            }

            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Edge<?> other = (Edge<?>)obj;
            return (vertex1.equals(other.vertex1) && vertex2.equals(other.vertex2)
                || (vertex1.equals(other.vertex2) && vertex2.equals(other.vertex1)));
        }
    }
}
