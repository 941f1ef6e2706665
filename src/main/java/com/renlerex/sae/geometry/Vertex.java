package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Vertex represents a location in 3D space, which is defined by it's x, y and
 * z coordinates. In addition to Point, each vertex gets a unique vertex ID
 * when it is constructed.
 * <p>
 * The hash code of a vertex depends on the hashing mode, which can be changed
 * using method {@link #setHashingMode(int)}. The strategies for hashing are: <br>
 * {@link #HASH_GEOMETRIC} - the hash code is computed from the coordinates, as
 * in Point, and cached.<br>
 * {@link #HASH_TOPOLOGICAL} - the vertex ID is used as the hash code.
 */
@ExtensionInterface
public class Vertex
    extends Point
{
    private static final long serialVersionUID = -4746416853791558827L;
    /**
     * Constant for setting the hashing mode to be based on geometrical
     * coordinates.
     */
    public static final int HASH_GEOMETRIC = 0;
    /**
     * Constant for setting the hashing mode to be based on vertexID. Similar to
     * Object.hashCode().
     */
    public static final int HASH_TOPOLOGICAL = 1;
    /**
     * The current hashing mode.
     */
    private static transient int hashingMode = HASH_GEOMETRIC;

    /**
     * Shared by all vertices. The first vertex constructed gets id 0, and each construction takes
     * the next value.
     */
    private static transient int nextVertexId = 0;

    /**
     * The pre-computed hash code based on geometrical values of x, y and z.
     */
    private int geometricHashCode = -1;
    /**
     * The pre-computed hash code based on vertexID, just like the default hash
     * code in Object class.
     * Currently not used.
     */
    private int topologicalHashCode = -1;
    /**
     * unique ID for this vertex, set upon constructing this vertex and never
     * again modified.
     */
    private int vertexId = -1;
    /**
     * A tag for anything that the program might need.
     */
    int tag = -1;

    /**
     * Create a new vertex.
     */
    public Vertex()
    {
        super();
        vertexId = nextVertexId++;
    }

    /**
     * Returns either geometrically pre-computed hash code or vertexID. The used
     * code depends on what the current hashing mode is. By default the hash
     * code is the one of the superclass, computed once and cached.
     */
    @Override
    public int hashCode()
    {
        if (hashingMode == HASH_GEOMETRIC)
        {
            // -1 means the hash has not been computed yet. The cached value is never refreshed, so
            // a vertex moved after its first geometric hash keeps the hash of its old coordinates
            // in hash-based lookups.
            if (geometricHashCode == -1)
            {
                geometricHashCode = super.hashCode();
            }
            return geometricHashCode;
        }
        else
        {
            // Any mode other than HASH_GEOMETRIC falls back to the vertex id.
            return vertexId;
        }
    }

    /**
     * Sets the hashing mode globally for all vertices.
     *
     * @param newMode the mode that should be used
     */
    public static void setHashingMode(int newMode)
    {
        // Switching the mode changes the hash code of every vertex at once. Hash sets or maps
        // holding vertices need to be rebuilt or emptied around the switch.
        hashingMode = newMode;
    }
}
