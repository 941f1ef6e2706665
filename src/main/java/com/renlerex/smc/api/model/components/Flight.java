/*
 * Describes a stair or ramp flight by its two edges, each with an elevation, a width, a plan
 * segment and a walking direction. Rise and change of width follow by subtraction: a bottom at 0
 * and a top at 1.5 give a rise of 1.5 m.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Segment2d;

/**
 * A flight of a stair or a ramp, from its bottom edge to its top edge. Lengths are in metres.
 */
public interface Flight {

    double getBottomElevation();

    double getTopElevation();

    double getBottomWidth();

    double getTopWidth();

    Segment2d getBottomSegment();

    Segment2d getTopSegment();

    /**
     * @return the walking direction at the bottom edge
     */
    Vector3d getBottomDirection();

    /**
     * @return the walking direction at the top edge
     */
    Vector3d getTopDirection();
}
