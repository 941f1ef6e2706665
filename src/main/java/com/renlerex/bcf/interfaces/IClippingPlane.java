/*
 * Accessor pairs for a plane given by a location point and a direction.
 */
package com.renlerex.bcf.interfaces;

public interface IClippingPlane {

    IPoint getLocation();

    void setLocation(final IPoint location);

    IDirection getDirection();

    void setDirection(final IDirection direction);
}
