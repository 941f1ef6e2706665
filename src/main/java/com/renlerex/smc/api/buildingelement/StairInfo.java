package com.renlerex.smc.api.buildingelement;

import java.util.List;

/**
 * An interface for providing information about a Stair.
 */
public interface StairInfo {

    /**
     * Returns the Stair's bottom {@link StairFlightInfo}.
     *
     * @return the bottom Stair Flight
     */
    StairFlightInfo getBottomFlight();

    /**
     * Returns the Stair's second Flight from the bottom of the Stair. Null if not existing.
     *
     * @return the top Stair Flight
     */
    StairFlightInfo getTopFlight();

    /**
     * Returns the list of the Stair's {@link StairElementInfo}, in order from the stair's bottom to
     * its top.
     *
     * @return a list of the Stair's elements, which can be a flight or a landing.
     */
    List<StairElementInfo> getStairElements();

}
