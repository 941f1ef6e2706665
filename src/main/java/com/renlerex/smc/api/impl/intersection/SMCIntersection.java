/*
 * Wraps one IntersectionInformation result as an Intersection. The three sizes are read on each
 * call and converted from millimetres to metres, while the volume is fetched once, cached and
 * reused by isEmpty.
 */
package com.renlerex.smc.api.impl.intersection;

import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.smc.api.impl.units.Converter;
import com.renlerex.smc.api.intersection.Intersection;

public final class SMCIntersection implements Intersection
{
    private final IntersectionInformation information;
    /**
     * Null until the first getVolume call; it is boxed so that null can mark "not yet computed".
     */
    private Double volume;

    /**
     * Package-private, so instances are created by the intersection service in this package.
     */
    SMCIntersection(IntersectionInformation information)
    {
        this.information = information;
    }

    @Override
    public double getVolume()
    {
        if (volume == null) {
            synchronized (this) {
                if (volume == null) {
                    // Unlike the sizes, the volume passes through no Converter.
                    volume = information.getVolume(2);
                }
            }
        }
        return volume;
    }

    @Override
    public double getSizeX()
    {
        // X maps to depth and Y to width, so callers get the sizes in that axis order.
        return Converter.MM_TO_M.convert(information.getDepth());
    }

    @Override
    public double getSizeY()
    {
        return Converter.MM_TO_M.convert(information.getWidth());
    }

    @Override
    public double getSizeZ()
    {
        return Converter.MM_TO_M.convert(information.getHeight());
    }

    @Override
    public boolean isEmpty()
    {
        return getVolume() == 0;
    }
}
