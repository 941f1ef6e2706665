package com.renlerex.smc.api.buildingelement;

import com.renlerex.geometry.primitive2d.MPolygon2d;

/**
 * An interface for giving information about a step of a {@link StairFlightInfo}
 */
public interface StairStepInfo {

    /**
     * Returns the footprint of this step.
     *
     * @return the footprint of the stair step
     */
    MPolygon2d getFootprint();

    /**
     * Returns the footprint of this Stair Step that is not covered by another Stair Step or a
     * Landing.
     *
     * @return the not covered stair step footprint
     */
    MPolygon2d getNotCoveredFootprintPolygon();

    /**
     * Returns the elevation of the step in its {@link StairFlightInfo}'s scope.
     *
     * @return the elevation of the step in relation to the level (z=0) of the Stair Flight it is
     * associated with.
     */
    double getElevation();

    /**
     * Returns the average step length of the step.
     *
     * @return the tread length of the step without nosing
     */
    double getLength();

    /**
     * Returns the average step length of the step at a given height on the step's local z-axis.
     * Heights are given in the entity local coordinates. For example, if location is zero, it
     * refers to the bottom level of the step.
     *
     * @param location the elevation to check for in the entity's coordinate system
     * @return the tread length of the step at the specified height without nosing
     */
    double getLength(double location);

    /**
     * Returns the angle of the step.
     *
     * @return the angle in degrees of the step in regard of the scope
     */
    double getAngle();

    /**
     * Returns whether this Stair Step is a winder, in this case the angle of this step is different
     * from 0.
     *
     * @return whether this Stair Step is a winder.
     */
    boolean isWinder();

}
