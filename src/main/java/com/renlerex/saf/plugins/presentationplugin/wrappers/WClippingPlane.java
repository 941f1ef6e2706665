/*
 * Holds a clipping plane as a location point and a direction. Both are null until set.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WClippingPlane
        implements IClippingPlane
{

    private IPoint location;
    private IDirection direction;

    public WClippingPlane()
    {
    }

    @Override
    public IPoint getLocation()
    {
        return this.location;
    }

    @Override
    public void setLocation(IPoint location)
    {
        this.location = location;
    }

    @Override
    public IDirection getDirection()
    {
        return this.direction;
    }

    @Override
    public void setDirection(IDirection direction)
    {
        this.direction = direction;
    }
}
