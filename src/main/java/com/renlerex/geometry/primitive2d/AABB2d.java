/*
 * Read-only 2D box contract; MAABB2d adds the in-place changes. Because getVertices is empty for a
 * degenerate box, callers that walk the corners meet an empty list whenever isDegenerate holds.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.List;

/**
 * Axis-aligned bounding rectangle in 2D, given by its lower and upper corner.
 */
public interface AABB2d
{
    Vector2d getLowerBound();

    Vector2d getUpperBound();

    double getSizeX();

    double getSizeY();

    double getArea();

    MVector2d getCentroid();

    List<Segment2d> getEdges();

    /**
     * @return the corners, starting at the upper bound; empty for a degenerate box
     */
    List<Vector2d> getVertices();

    boolean contains(Vector2d point);

    boolean contains(AABB2d box);

    boolean intersects(AABB2d box);

    boolean isDegenerate();
}
