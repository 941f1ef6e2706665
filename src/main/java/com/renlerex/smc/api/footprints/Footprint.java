package com.renlerex.smc.api.footprints;

import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.Polygon2d;

/**
 * Footprint is a horizontal cut of a component expressed as an area and a polygon.
 */
public interface Footprint
{
    /**
     * Gets the outline of the footprint cut geometry.
     */
    Polygon2d getOutline();

    /**
     * Gets the area of the footprint cut.
     */
    Area getArea();
}
