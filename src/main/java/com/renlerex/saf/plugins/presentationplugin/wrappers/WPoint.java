/*
 * Mutable point with x, y and z coordinates that implements IPoint and compares by value.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * Mutable point, at the origin by default.
 */
@ExtensionInterface
public class WPoint
        implements IPoint
{

    private double x = 0;
    private double y = 0;
    private double z = 0;

    public WPoint()
    {
    }

    @Override
    public double getX()
    {
        return this.x;
    }

    @Override
    public void setX(double x)
    {
        this.x = x;
    }

    @Override
    public double getY()
    {
        return this.y;
    }

    @Override
    public void setY(double y)
    {
        this.y = y;
    }

    @Override
    public double getZ()
    {
        return this.z;
    }

    @Override
    public void setZ(double z)
    {
        this.z = z;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        WPoint that = (WPoint) o;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the boxed
        // Double hashing in hashCode. The exact class check means a subclass never equals a
        // WPoint.
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0 && Double.compare(that.z, z) == 0;
    }

    @Override
    public int hashCode()
    {
        // Changes with every setter, so a point must not be changed while it is a key in a hash
        // map or set.
        return Objects.hash(x, y, z);
    }
}
