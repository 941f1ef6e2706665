package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.smc.api.model.EntityType;

import java.util.UUID;

/**
 * Vertices form a flat x, y, z array, so its length is three times getVertexCount: 4 vertices give
 * 12 floats. Every three indices form one triangle, so 2 triangles need 6 indices. An index is a
 * vertex number, not a float offset, so index 3 points at floats 9 to 11. Normals may be null;
 * when present, they follow vertex order. Color and world transform may be null.
 */
public interface ShapeDataInterface extends Comparable<ShapeDataInterface> {

    /**
     * Returns the vertices of the shape. 
     * <p/>
     * The array is a <code>Java</code> float array and contains (x, y, z) coordinates 
     * defining shape surface.
     * <p/>
     * The shape surface is defined by triangles formed by the vertices.
     *
     * @return A array of float coordinates. Cannot be null.
     *
     * @see #getVertexCount()
     * @see #getNormals()
     */
    float[] getVertices();

    /**
     * Returns the normals of vertices given in {@link #getVertices()}.
     * The order of vertices and normals match so that the first normal holds for the first vertex.
     * <p/>
     * The array is a <code>Java</code> float array and contains (x, y, z) coordinates 
     * defining the outward facing vector.
     * This is used in lighting the shape. If there are less normal vectors than
     * there are vertices the dot product used in lighting calculations has bad results.
     *
     * @return A array of float coordinates or null if the information is not supplied.
     *
     * @see #getVertexCount()
     * @see #getVertices()
     */
    float[] getNormals();

    /**
     * Returns the indices of the vertices. 
     * Geometry used in this and other APIs related to rendering uses
     * triangles. When data is stored in form of (x, y, z) points, it means the order
     * of the points in the array specifies which points belong to the same triangle.
     * <p/>
     * For example if first three triangles are {0, 1, 2}, {2, 1, 3} and {2, 3, 4}, we 
     * have <code>{v0, v1, v2, v2, v1, v3, v2, v3, v4, ...}</code> where <code>vn</code> 
     * is the vector for vertex. In light of this we could draw the array
     * with the vertex array by having the following indices:
     * <code>{0, 1, 2, 2, 1, 3, 2, 3, 4, ...}</code>.
     * <p/>
     * The array is a Java int array and contains indices to the array returned by a 
     * call to {@link #getVertices()}.
     *
     * @return the indices of the vertices returned by a call to {@link #getVertices()}. 
     *         Cannot be null.
     *
     * @see #getVertexCount()
     */
    int[] getIndices();

    /**
     * Returns the color of the shape. Can be <code>null</code>.
     *
     * @return The color of the shape.
     */
    ARGBColor getColor();

    /**
     * Returns the world transformation for this shape data. Can be <code>null</code>.
     *
     * @return A copy of world transformation matrix or <code>null</code> if there is no world transformation.
     */
    double[] getWorldTransform();

    /**
     * Returns an uuid associated with this shape data.
     *
     * @return An uuid associated with this shape data or <code>null</code> if, for some reason,
     * an uuid cannot be provide.
     */
    UUID getUuid();

    /**
     * Returns the EntityType that this data represents.
     *
     * @return The item data type.
     */
    EntityType getEntityType();

    /**
     * Returns the number of vertices given as the shape data.
     *
     * @return The number of vertices.
     *
     * @see #getVertices()
     * @see #getNormals()
     * @see #getIndices()
     */
    int getVertexCount();
  
    UUID getParentUuid();

    /**
     * Returns an aabb of the shape data.
     *
     * @return The aabb.
     */
    AABB3d getAABB();
}
