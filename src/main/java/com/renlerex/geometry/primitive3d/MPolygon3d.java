package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.List;

/**
 * Mutable polygon. translate and transform return nothing and change this instance, so callers
 * sharing the polygon see the new coordinates.
 */
public interface MPolygon3d extends Polygon3d
{
    /**
     * Translates the polygon by a vector.
     *
     * @param offset translation vector
     */
    void translate(Vector3d offset);

    /**
     * Transforms the coordinates of the polygon by an affine transformation described by a matrix.
     *
     * @param transform affine transformation matrix to apply
     */
    void transform(Matrix4d transform);

    /**
     * Create a polygon by copying another polygon.<br>
     * <br>
     * NOTE: this method cannot detect all invalid polygons, so the caller should
     * test the result separately if something else than explicit convex polygons can be given as
     * the input argument.
     *
     * @param polygon polygon
     * @return a polygon that's equal to the input polygon
     */
    static MPolygon3d create(Polygon3d polygon)
    {
        // Copies by handing the whole polygon to the factory. Polygon3d.create instead passes only
        // the vertex list.
        return GeometryFactory.INSTANCE.createMPolygon3d(polygon);
    }

    /**
     * Create a polygon. This must be at least a triangle. The given vertices <em>must</em> be
     * distinct points which <em>must</em> be in the order given by right hand rule, meaning that 
     * when your right thumb points towards the outwards normal of your polygon, your fingers curl
     * in the direction the vertices must be given, if you want to describe your polygon as a convex 
     * polygon starting with the first given vertex.
     * The vertices can form a concave shape. If the given polygon contains very bad features or 
     * degenerate angles, the polygon creation can fail.<br> 
     * <br>
     * Note: this method cannot detect all invalid polygons, so the caller should
     * test the result separately if something else than explicit convex polygons can be given as 
     * the input argument.
     *
     * @param vertices list of vertices in the right order to construct a convex polygon
     * @return the created polygon
     */
    static MPolygon3d create(List<? extends Vector3d> vertices)
    {
        // All list-based polygon factories in MPolygon3d and Polygon3d end up here. Vertex order
        // sets the orientation and so which way the normal points.
        return GeometryFactory.INSTANCE.createMPolygon3d(vertices);
    }
}
