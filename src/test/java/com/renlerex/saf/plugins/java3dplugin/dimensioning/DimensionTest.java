/*
 * Checks that a vertical dimension, from a point at height 3000 to a vertical edge running from 0
 * to 2400 straight below it, ends at the edge's top end, 600 below the point.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * Dimensions between a snapped point and an edge.
 */
class DimensionTest {

    @Test
    void verticalDimensionToAnEdgeStraightBelowEndsAtItsTop() {
        // A vertical edge (a column corner) right below the picked point.
        Dimension dimension = Dimension.createPointEdgeDimension(new Point3d(500, 200, 3000),
            new Point3d(500, 200, 0), new Point3d(500, 200, 2400), Dimension.Direction.Vertical);
        assertEquals(0, dimension.getEnd().distance(new Point3d(500, 200, 2400)), 1e-9);
        assertEquals(600, dimension.getStart().distance(dimension.getEnd()), 1e-9);
    }
}
