package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Stack;
import java.util.Vector;

/**
 * A class implementing a path in the Graph class. This is basically for
 * output from Graph methods.
 */
@ExtensionInterface
public class GraphPath
{
    private boolean extensible;
    private int weight;
    private Vector nodes;

    /**
     * Creates a path.
     * @param nodes A stack including the path's nodes
     * @param weight The sum of the path's edge weights
     * @param addible Whether it is possible to use the addNode method
     * for this path
     */
    public GraphPath(Stack nodes, int weight, boolean addible)
    {
        this.extensible = addible;
        // Copies the stack from bottom to top, so paths from Graph run from b to a. Later changes
        // to the stack do not reach this path.
        this.nodes = new Vector(nodes);
        // A weight of -1 marks that no path was found.
        this.weight = weight;
    }

    public GraphNode[] getNodes()
    {
        // Returns a new array on each call.
        return (GraphNode[]) nodes.toArray(new GraphNode[0]);
    }

    public int getWeigth()
    {
        return weight;
    }

    public void addNode(GraphNode n)
    {
        // The node is dropped silently when the path was not created extensible.
        if (extensible)
            nodes.add(n);
    }
}
