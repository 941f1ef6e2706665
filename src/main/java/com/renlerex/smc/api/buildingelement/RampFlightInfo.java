package com.renlerex.smc.api.buildingelement;

/**
 * An interface for providing information about a flight of a {@link RampInfo}.
 */
public interface RampFlightInfo extends FlightInfo, RampElementInfo {

    /**
     * Returns the slope of a Ramp Flight. Calculated from the Height and Length.
     *
     * @return the slope of the flight. The slope in % is calculated as the ratio of rise to run
     * multiplied by 100.
     */
    double getSlope();

    /**
     * Returns the length of this Ramp Flight.
     *
     * @return the length of this ramp flight
     */
    double getLength();

}
