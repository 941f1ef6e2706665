package com.renlerex.smc.api.buildingelement;

import com.renlerex.geometry.primitive2d.MPolygon2d;

/**
 * An interface for providing information about a landing of a Ramp or a Stair.
 */
public interface LandingInfo extends RampElementInfo, StairElementInfo {

    /**
     * Returns the footprint of this Landing.
     *
     * @return the footprint of this landing
     */
    MPolygon2d getFootprint();

    /**
     * Returns the corresponding elevation of this Landing in the global coordinate system.
     *
     * @return the elevation of this Landing in the global coordinate system
     */
    double getElevation();

}
