/*
 * Restricts a Polygon to exactly four outer vertices: the array-taking constructors and
 * setOuterContour throw a RuntimeException for any other count.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public class Quad extends Polygon {
    private static final long serialVersionUID = 1960238479448289244L;

    /**
     * Skips the vertex-count check done by the other constructors.
     */
    public Quad() {
    }

    public Quad(Point[] points) {
        super(points);
        // The count is checked only after the superclass constructor has already run with these
        // points.
        if (points.length != 4) {
            throw new RuntimeException("Illegal vertex count: A Quad must have exactly 4 vertices! Had: " + points.length);
        }
    }

    public Quad(Point[] points, List linePolygonMetaData) {
        super(points, linePolygonMetaData);
        if (points.length != 4) {
            throw new RuntimeException("Illegal vertex count: A Quad must have exactly 4 vertices! Had: " + points.length);
        }
    }

    @Override
    public void setOuterContour(Point[] outer) {
        // Checked before delegating, so a wrong-size contour never reaches the superclass.
        if (outer.length != 4) {
            throw new RuntimeException("Illegal vertex count: A Quad must have exactly 4 vertices! Had: " + outer.length);
        }
        super.setOuterContour(outer);
    }
}
