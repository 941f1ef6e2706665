package com.renlerex.smc.api.buildingelement;

import com.renlerex.geometry.primitive2d.MPolygon2d;

/**
 * Represents derived data about a handrail.
 */
public interface HandrailInfo {

    /**
     * Returns the handrail height.
     *
     * @return the handrail height
     */
    double getHeight();

    /**
     * Returns the handrail footprint.
     *
     * @return the handrail footprint
     */
    MPolygon2d getFootprint();

    /**
     * Returns the {@link HandrailSide} of a Handrail Info. The Handrail side is determined by
     * testing the direction of the nearest footprint edge with the handrail follow direction. The
     * nearest edge will be used when there is a tie in using the footprint edge segments. The
     * handrail needs to have a footprint representation in order to compute the side. If not
     * found, {@link HandrailSide#Undefined} will be set.
     *
     * @return the {@link HandrailSide} tested based on its position and orientation
     */
    HandrailSide getHandrailSide();

    /**
     * The constants are mixed case, so name() and valueOf() work with "Left", "Right" and
     * "Undefined" exactly. Undefined is also the value given when a handrail has no footprint to
     * compute a side from.
     */
    enum HandrailSide {
        Left, Right, Undefined
    }

}
