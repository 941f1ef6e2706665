package com.renlerex.sae.geometry;

/**
 * A value class that contains info about a specific node category.
 * The max size tells the biggest amount of vertices that belong to any one node in that category.
 * The localTransform tells how the SceneModel objects of a node should be transformed (in addition to their other
 * transforms) before being given to the visualization plugin.
 */
public class VertexGroupInfo
{
    /**
     * Set only in the constructor; there are no setters.
     */
    private int maxSize;
    private TransformationMatrix localTransform;

    /**
     * Both values are stored as given, with no copy or null check. Later changes to the matrix
     * show through getLocalTransform.
     */
    public VertexGroupInfo(int maxSize, TransformationMatrix localTransform)
    {
        this.maxSize = maxSize;
        this.localTransform = localTransform;
    }

    /**
     * Returns the biggest amount of vertices that belong to any one node in that category.
     */
    public int getMaxSize()
    {
        return maxSize;
    }

    /**
     * Returns a transformation that tells how the nodes  SceneModel objects should be transformed
     * (in addition to their other transforms) before being given to the visualization plugin.
     */
    public TransformationMatrix getLocalTransform()
    {
        return localTransform;
    }



}
