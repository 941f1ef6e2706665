package com.renlerex.smc.api.footprints;

import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.smc.api.model.Entity;

/**
 * The footprint service provides footprint information of {@link Entity} objects.
 */
public interface FootprintService
{
    /**
     * Returns the entity footprint.
     */
    Area getArea(Entity entity);

    /**
     * Creates and returns a copy of the {@link MArea} that is the cached entity footprint.
     * Useful for modifying the area of the footprint or simplifying the polygon.
     */
    MArea getAreaCopy(Entity entity);

    /**
     * Gives the full footprint container for the entity: hull, simple footprint, bounding
     * rectangles, transformation, and per-area outer bounds and holes. getArea gives only the
     * area.
     */
    FootprintContainer getFootprint(Entity entity);

    /**
     * Gets the opening polygon of a window or a door if the opening is oriented along the Z axis.
     * otherwise gets the bounding box of the door / window geometry, projected on the XY plane.
     */
    FootprintContainer getWindowDoorFootprint(Entity entity);
}
