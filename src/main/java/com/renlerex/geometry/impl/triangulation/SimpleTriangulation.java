package com.renlerex.geometry.impl.triangulation;

import com.renlerex.geometry.linearalgebra.MVector3d;

import java.util.List;

/**
 * Interface for triangulators that do not need holes
 *
 */
public interface SimpleTriangulation
{
    /**
     * Triangulates a polygon
     *
     * @param outerBorder The vertices of the outer border
     * @param triangles   The triangles are added to this list
     */
    void triangulate(List<MVector3d> outerBorder, List<MVector3d[]> triangles);
}
