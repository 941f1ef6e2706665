package com.renlerex.proxy;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;

public interface AccessibleAreasProxy
{
    /**
     * Looks up the accessible area belonging to the given space.
     */
    AccessibleArea getAccessibleArea(SSpace space);

    /**
     * Computes, without keeping it, the accessible area of the space when only the obstacles that
     * the filter accepts, between the given elevations, are in the way.
     */
    AccessibleArea getAccessibleAreaWithoutCache(SSpace space, double lowerElevation, double upperElevation,
        EntityFilterInterface obstacleFilter);

    void clear();

}
