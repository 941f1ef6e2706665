package com.renlerex.smc.api.visualization;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Entity class for Breps. This class contains the vertices, normals and indices describing
 * the solid model body that is visualized.
 */
@ExtensionInterface
public final class Brep extends VisualizationItem
{
    /**
     * All three arrays stay null until their setters are called.
     */
    private float[] vertices;
    private float[] normals;
    private int[] indices;

    /**
     * @return The vertex coordinates of this Brep.
     */
    public float[] getVertices()
    {
        // Returns the stored array itself, so writes through it change this Brep.
        return this.vertices;
    }

    /**
     * Sets the vertex coordinates of this Brep.
     *
     * @param vertices The vertex coordinates of this Brep.
     */
    public void setVertices(final float[] vertices)
    {
        // Keeps the caller's array without copying, so later changes to it show up here.
        this.vertices = vertices;
    }

    /**
     * @return The normals of this Brep.
     */
    public float[] getNormals()
    {
        return this.normals;
    }

    /**
     * Sets the normals of this Brep.
     *
     * @param normals The normals of this Brep.
     */
    public void setNormals(final float[] normals)
    {
        this.normals = normals;
    }

    /**
     * @return The indices that reference the vertices of this Brep.
     */
    public int[] getIndices()
    {
        return this.indices;
    }

    /**
     * Sets the indices of the vertices of this Brep.
     *
     * @param indices The indices of the vertices of this Brep.
     */
    public void setIndices(final int[] indices)
    {
        // Kept without copying, like the vertex and normal arrays.
        this.indices = indices;
    }
}
