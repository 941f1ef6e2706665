/*
 * Intersection whose every accessor, isEmpty included, throws UnsupportedOperationException. An
 * instance carries no data, and any query on it fails at runtime.
 */
package com.renlerex.smc.api.impl.intersection;

import com.renlerex.smc.api.intersection.Intersection;

public class BrepModelIntersection implements Intersection
{
    @Override
    public double getVolume()
    {
        throw new UnsupportedOperationException("getVolume is not implemented yet");
    }

    @Override
    public double getSizeX()
    {
        throw new UnsupportedOperationException("getX is not implemented yet");
    }

    @Override
    public double getSizeY()
    {
        throw new UnsupportedOperationException("getY is not implemented yet");
    }

    @Override
    public double getSizeZ()
    {
        throw new UnsupportedOperationException("getZ is not implemented yet");
    }

    @Override
    public boolean isEmpty()
    {
        // isEmpty throws as well, so callers cannot even test emptiness before asking for sizes or
        // volume.
        throw new UnsupportedOperationException("isEmpty is not implemented yet");
    }
}
