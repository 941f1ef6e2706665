package com.renlerex.smc.api.buildingelement;

import java.util.List;

/**
 * An interface for providing information about a Ramp.
 */
public interface RampInfo {

    /**
     * Returns the Ramp's first Flight from the bottom of the Ramp. A Ramp always has the first
     * Flight.
     *
     * @return the bottom Ramp Flight
     */
    RampFlightInfo getBottomFlight();

    /**
     * Returns the Ramp's second Flight from the bottom of the Ramp. Null if not existing.
     *
     * @return the top Ramp Flight
     */
    RampFlightInfo getTopFlight();

    /**
     * Returns a list of the {@link RampInfo}'s elements in order form the ramp's bottom to to its
     * top.
     *
     * @return a list of the Ramp's elements
     */
    List<RampElementInfo> getRampElements();

}
