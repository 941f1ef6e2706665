/*
 * Holds a mutable 3D direction vector, with value-based equality and hashing over its three
 * components.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

@ExtensionInterface
public class WDirection
        implements IDirection
{

    /**
     * All components start at 0, so a new instance is the zero vector.
     */
    private double x = 0;
    private double y = 0;
    private double z = 0;

    public WDirection()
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

    /**
     * Compares with Double.compare, not ==. So two NaN components count as equal, while 0.0 and
     * -0.0 count as different. Only objects of exactly this class can be equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        WDirection that = (WDirection) o;
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0 && Double.compare(that.z, z) == 0;
    }

    /**
     * Matches equals, since Objects.hash boxes each double. A direction changed after it was put
     * in a hash-based collection is no longer found there.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(x, y, z);
    }
}
