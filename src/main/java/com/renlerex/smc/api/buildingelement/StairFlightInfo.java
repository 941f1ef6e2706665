package com.renlerex.smc.api.buildingelement;

import java.util.List;

/**
 * An interface for providing information about a flight of a {@link StairInfo}.
 */
public interface StairFlightInfo extends FlightInfo, StairElementInfo {

    /**
     * Returns the list of {@link StairStepInfo}s associated to this Stair Flight. The step list
     * ordering and size might vary between the LOD and preference between Tread and Riser. For
     * more consistent step handling please use {@link StairFlightInfo#getTreadLength(double)},
     * {@link StairFlightInfo#getRiserHeight()} and {@link #getSteps()} methods carefully.
     *
     * @return a list of the steps associated with this flight.
     */
    List<StairStepInfo> getSteps();

    /**
     * Returns the average riser height of the flight in the global coordinate system.
     *
     * @return the average riser height
     */
    double getRiserHeight();

    /**
     * Returns the average tread length of the flight. A Tread Length is the horizontal width of a
     * step to its next or previous step. Tread Length is measured without nosing. The method
     * retrieves the average tread length of all the steps of the Flight.
     *
     * @return the average stair tread length without flight scope elevation
     */
    double getTreadLength();

    /**
     * Returns the calculated tread of the step at a given elevation on the flight's local z-axis.
     * Elevations are given in the entity local coordinates. For example, if location is zero, it
     * refers to the bottom level of the flight.
     *
     * @param elevation the elevation to check for in the entity's coordinate system
     * @return the tread of the step at the specified height without nosing
     */
    double getTreadLength(double elevation);

}
