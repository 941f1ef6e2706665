package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A graph whose edges may be directed and may carry integer weights.
 * For weighted graphs, the path with the smallest weight between two nodes
 * can be searched.
 */
@ExtensionInterface
public  class  Graph
{
    /**
     * Maps each node to itself. GraphNode keeps Object equals and hashCode, so membership is by
     * identity.
     */
    private Hashtable nodes;
    private boolean directed;
    private boolean weighted;

    /**
     * for debugging purposes
     */
    static int graphCount = 0;
    private String name;
    boolean debug = false;

    public Graph(boolean isDirected, boolean isWeighted)
    {
        nodes = new Hashtable();
        graphCount++;
        // Default names run Graph1, Graph2, and so on across all graphs in construction order;
        // setName replaces the name.
        name = "Graph" + graphCount;
        directed = isDirected;
        weighted = isWeighted;
    }

    /**
     * Adding a node already present leaves the graph unchanged.
     */
    public void addNode(GraphNode newNode)
    {
        nodes.put(newNode, newNode);
    }

    public GraphNode[] getNodes()
    {
        return (GraphNode[]) nodes.values().toArray(new GraphNode[0]);
    }

     /**
     * Removes the node from the graph. The edges incident to this node are
     * also removed.
     *
     * @param node The node to be removed.
     */
    public void removeNode(GraphNode node)
    {
        // Walks only this node's own neighbor table, which in a directed graph holds its outgoing
        // edges.
        Enumeration enu = node.getRelated();
        while (enu.hasMoreElements())
        {
            this.removeEdge(node, (GraphNode) enu.nextElement());
        }

        // Incoming edges of a directed graph are held by the other nodes.
        if (directed)
        {
            Enumeration all = nodes.elements();
            while (all.hasMoreElements())
            {
                this.removeEdge((GraphNode) all.nextElement(), node);
            }
        }

        nodes.remove(node);
    }

    /**
     * Removes an edge from the graph. If the edge does not exist, no action is taken.
     *
     * @param startNode The source node of the edge.
     * @param endNode The target node of the edge.
     */
    public void removeEdge(GraphNode startNode, GraphNode endNode)
    {
        // check that both endpoints are nodes in this graph
        if (!nodes.containsKey(endNode))
            return;
        // If either endpoint is not in this graph, nothing changes.
        if (!nodes.containsKey(startNode))
            return;

        // remove edge in start node
        startNode.removeNeighbor(endNode);

        // remove edge in end node
        if (!directed)
            endNode.removeNeighbor(startNode);
        return;
    }

    /**
     * Missing endpoints are added first. An existing edge from a to b keeps its old weight, so a
     * repeat call with another weight has no effect.
     */
    public void addEdge(GraphNode a, GraphNode b, int weight)
    {
        if (!nodes.containsKey(b))
        {
            this.addNode(b);
        }
        if (!nodes.containsKey(a))
        {
            this.addNode(a);
        }
        if (!a.hasEdgeTo(b))
        {
            a.addNeighbor(b);
            a.setWeightTo(b, weight);
            // An undirected edge is stored as two entries with the same weight, one on each node.
            if (!directed)
            {
                b.addNeighbor(a);
                b.setWeightTo(a, weight);
                if (debug)
                {
                    if (debug)
                        System.out.println(
                            "added edge to "
                                + name
                                + ":"
                                + a
                                + "<-("
                                + a.getWeightTo(b)
                                + ")->"
                                + b);
                }
            }
            else
            {
                if (debug)
                    System.out.println(
                        "added edge to "
                            + name
                            + ":"
                            + a
                            + "-("
                            + a.getWeightTo(b)
                            + ")->"
                            + b);
            };
        }
    }

 /**
     * Adds an edge to a non-weighted graph.
     * @param a One of the nodes of the edge
     * @param b The second node of the edge
     */
    public void addEdge(GraphNode a, GraphNode b)
    {
        // An unweighted edge stores no weight, so getWeightTo would read it as Integer.MAX_VALUE /
        // 2; such edges are refused on weighted graphs.
        if (weighted)
            throw new RuntimeException("UnweightedEdgeInWeightedGraphException");
        if (!nodes.containsKey(b))
            this.addNode(b);
        if (!nodes.containsKey(a))
            this.addNode(a);
        // Repeating the call is harmless because the neighbor table is keyed by node.
        a.addNeighbor(b);
        if (!directed)
        {
            b.addNeighbor(a);
            if (debug)
                System.out.println("added edge:" + a + "<->" + b);
        } else {
            if (debug)
                System.out.println("added edge:" + a + "->" + b);
        };
    }

    /**
     * Returns the path with least weight from a to b.
     * The method finds the path in O(V^2) time.
     *
     * @param a An end of the path
     * @param b The other end of the path
     * @return A GraphPath object, containing the nodes in the path and its
     * weight
     */
    public GraphPath getPathWithSmallestWeight(GraphNode a, GraphNode b)
    {
        // Null ends, ends outside the graph, an end with no outgoing neighbors, or an unweighted
        // graph all give the empty path with weight -1.
        int i = 0;
        GraphPath p = new GraphPath(new Stack(), -1, false);
        if ((a == null) || (b == null))
            return p;
        // This runs before the membership checks, so any node paired with itself gives a one-node
        // path of weight 0.
        if (a == b)
        {
            Stack s = new Stack();
            s.push(a);
            return new GraphPath(s, 0, false);
        }
        if (!a.getRelated().hasMoreElements())
            return p;
        if (!b.getRelated().hasMoreElements())
            return p;
        if (!nodes.containsKey(a) || !nodes.containsKey(b))
            return p;

        // implement Disjkstra's algorithm
        if (!nodes.containsKey(a) || !nodes.containsKey(b) || !weighted)
            return p; // don't run Disjkstra in these cases

        Stack s = new Stack();
        HashSet t = new HashSet(); // nodes within Djikstra radius
        int indstart = 0;
        int indend = 0;
        int bestw = Integer.MAX_VALUE;
        int j, l, radius;
        int n = nodes.size();
        j = 0;
        HashMap pre = new HashMap();
        GraphNode v;
        GraphNode[] vertices = new GraphNode[n];
        int[] minweights = new int[n]; // d in the literature
        int sel, seldist;

        Enumeration e = nodes.elements();
        for (i = 0; i < n; i++)
        {
            vertices[i] = (GraphNode) e.nextElement();
            if (vertices[i] == a)
                indstart = i;
            if (vertices[i] == b)
                indend = i;
            // Integer.MAX_VALUE / 2 means unreachable. Two such values add to 1073741823 +
            // 1073741823 = 2147483646, which is still inside int range, so the sums below do not
            // wrap negative while weights stay at or below that value.
            minweights[i] = Integer.MAX_VALUE / 2;
        }
        minweights[indstart] = 0; // we start here

        // initialize v
        v = vertices[indstart];
        sel = indstart;
        t.add(a);

        // initialize distances
        for (j = 0; j < n; j++)
        {
            // Seeds distances from the direct edges of a. These do not go into pre, so for a
            // direct neighbor of a the walk back stops at null.
            if (!t.contains(vertices[j]))
            {
                minweights[j] =
                    Math.min(
                        minweights[j],
                        minweights[sel] + v.getWeightTo(vertices[j]));
            }
        }

        // repeat until the target node has been selected
        do
        {

            // select node v not in T with minimum D(v)
            seldist = Integer.MAX_VALUE;
            // Starting seldist at Integer.MAX_VALUE lets unreachable nodes, which sit at MAX_VALUE
            // / 2, still be picked. The loop therefore always reaches b and ends. On ties the
            // lowest index wins.
            for (j = 0; j < n; j++)
            {
                if (!t.contains(vertices[j]))
                {
                    if (minweights[j] < seldist)
                    {
                        seldist = minweights[j];
                        v = vertices[j];
                        sel = j;
                    }
                }
            }

            // add v to T
            t.add(v);

            // update distances
            for (j = 0; j < n; j++)
            {
                if (!t.contains(vertices[j]))
                {
                    l = Math.min(
                        minweights[j],
                        minweights[sel] + v.getWeightTo(vertices[j]));
                    // pre records only strict improvements, mapping a node to the node it is best
                    // reached through.
                    if (l < minweights[j])
                        pre.put(
                            /* from */
                            vertices[j],
                            /* to */
                            v);
                    minweights[j] = l;
                }
            }

        } while (v != b);

        // construct the path
        v = b;

        // The stack fills from b back toward a, so the GraphPath lists its nodes from b to a.
        s.push(v);

        radius = 0;
        GraphNode nextn = v;
        while ((nextn != a) && (nextn != null))
        {
            // pre never maps to a, because a is in T from the start. The walk ends on null, and a
            // is pushed exactly once below.
            nextn = (GraphNode) pre.get(v);
            if (nextn != null)
            {
                s.push(nextn);
                radius += nextn.getWeightTo(v);
                v = nextn;
            };
        };
        s.push(a); // this one comes last

        // The weight is the distance found for b. If b is unreachable it stays at MAX_VALUE / 2 or
        // more, and the result becomes the empty path with weight -1.
        p = new GraphPath(s, minweights[indend], false);

        // check if the resulting path is not finite
        if (p.getWeigth() >= Integer.MAX_VALUE / 2)
            p = new GraphPath(new Stack(), -1, false); // return a path with cost -1
        return p;
    }

    /**
     * Used to change the printing state. Used in debugging.
     * @param yn Whether to print or not.
     */
    public void debug(boolean yn)
    {
        this.debug = yn;
    }

    public void setName(String n)
    {
        name = n;
    }

} // end of class Graph
