/*
 * Builds a three-node walking route and checks how many line points AccessibleRouteVisualization
 * produces for it.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.geometry.skeleton2d.SimplePath;
import com.renlerex.sae.geometry.skeleton2d.SimplePathElement;
import com.renlerex.sae.geometry.skeleton2d.WalkingNode;

import java.util.List;

import javax.vecmath.Color3f;

import org.junit.jupiter.api.Test;

/**
 * Accessible route family: a route shown with its issue is drawn as one pair of points a step,
 * as the 3D view's line arrays take them.
 */
class AccessibleRouteVisualizationTest
{
    @Test
    void aRouteIsDrawnAsPairsOfPoints()
    {
        SimplePath<WalkingNode> route = new SimplePath<>(List.of(
            new SimplePathElement<>(new WalkingNode(0, 0, 0), 0),
            new SimplePathElement<>(new WalkingNode(1, 1000, 0), 1000),
            new SimplePathElement<>(new WalkingNode(2, 1000, 1000), 1000)));
        // Three nodes make two segments, and each segment is drawn as its own start and end point,
        // so 2 × 2 = 4 points, with the middle node repeated.
        assertEquals(4, AccessibleRouteVisualization.createPathVisualization(route, 0, new Color3f()).getPoints().length);
    }
}
