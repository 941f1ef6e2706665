package com.renlerex.smc.api.buildingelement;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Segment2d;

import java.util.List;

/**
 * An interface for providing information about a flight of derived building elements (for example,
 * Stair Flight or Ramp Flight).
 */
public interface FlightInfo {

    /**
     * Returns the bottom center point of the flight in the global coordinate system.
     *
     * @return the bottom center point of the flight
     */
    Vector3d getBottomCenterPoint();

    /**
     * Returns the top center point of the flight in the global coordinate system.
     *
     * @return the top center point of the flight
     */
    Vector3d getTopCenterPoint();

    /**
     * Returns the direction of the flight at the starting point as a horizontal normalized {@link
     * Vector3d}. The direction is along the start segment.
     *
     * @return the bottom direction or the start direction of the flight
     */
    Vector3d getBottomDirection();

    /**
     * Returns the bottom elevation of the flight.
     *
     * @return the elevation of the bottom level (start point) of the flight
     */
    double getBottomElevation();

    /**
     * Returns the start segment of the flight from the control centerline.
     *
     * @return the bottom segment of the flight
     */
    Segment2d getBottomSegment();

    /**
     * Returns the calculated width of the flight at the bottom.
     *
     * @return the bottom width of the flight
     */
    double getBottomWidth();

    /**
     * Returns the direction of the flight at the ending point as a horizontal normalized {@link
     * Vector3d}. The direction is along the end segment.
     *
     * @return the top direction or the end direction of the flight
     */
    Vector3d getTopDirection();

    /**
     * Returns the top elevation of the flight.
     *
     * @return the elevation of the top level (end point) of the flight
     */
    double getTopElevation();

    /**
     * Returns the end segment from the control centerline.
     *
     * @return the top segment of the flight
     */
    Segment2d getTopSegment();

    /**
     * Returns the calculated width of the flight at the top.
     *
     * @return the top width of the flight
     */
    double getTopWidth();

    /**
     * Returns the height of the flight.
     *
     * @return the height of the flight
     */
    double getHeight();

    /**
     * Returns the list of {@link HandrailInfo} objects included in this Stair or Ramp Flight.
     *
     * @return a list of HandrailInfos of this flight.
     */
    List<HandrailInfo> getHandrails();

}
