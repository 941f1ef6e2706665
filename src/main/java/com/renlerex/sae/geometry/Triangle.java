package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

/**
 * A polygon having exactly 3 vertices. Creating a Triangle or setting its
 * outer contour with any other vertex count throws a RuntimeException.
 */
@ExtensionInterface
public class Triangle
    extends Polygon
{
    private static final long serialVersionUID = 2141848896960703555L;

    /**
     * Creates a new Triangle with an empty vertices list.
     */
    public Triangle()
    {
        // No vertex-count check runs here, so this Triangle starts empty.
        super();
    }

    /**
     * Creates a new Triangle with a given list of vertices.
     */
    public Triangle(Point[] vertices)
    {
        super(vertices);

        // The check can only follow super, so Polygon has already taken the vertices. A wrong
        // count throws and the object is discarded.
        if (vertices.length != 3)
        {
            throw new RuntimeException("Illegal vertex count: A Triangle must have exactly 3 vertices!");
        }
    }

    /**
     * Creates a new Triangle with a given list of vertices and normals.
     */
    public Triangle(Point[] vertices, List normals)
    {
        super(vertices, normals);

        if (vertices.length != 3)
        {
            throw new RuntimeException("Illegal vertex count: A Triangle must have exactly 3 vertices!");
        }
    }

    /**
     * Sets the vertices of the outer contour (ie. the boundary) of the polygon.
     */
    @Override
    public void setOuterContour(Point[] vertices)
    {
        // Checked before super, so a rejected array never replaces the current contour.
        if (vertices.length != 3)
        {
            throw new RuntimeException("Illegal vertex count: A Triangle must have exactly 3 vertices!");
        }
        super.setOuterContour(vertices);
    }
}
