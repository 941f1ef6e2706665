package com.renlerex.sae.geometry;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The plane geometry that footprints, guards and clash checks rest on.
 */
class GeomUtilsTest
{
    @Test
    void orientationIsReadAtTheRightmostVertexAlsoAtIndexZero()
    {
        // Counterclockwise arrow whose tip is the first point; the notch at (1, 0) turns clockwise.
        Point[] arrow = {new Point(4, 0, 0), new Point(0, 2, 0), new Point(1, 0, 0), new Point(0, -2, 0)};
        assertTrue(GeomUtils.isCounterclockwise(arrow));
    }

}
