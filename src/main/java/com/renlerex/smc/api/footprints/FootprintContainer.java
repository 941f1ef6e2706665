package com.renlerex.smc.api.footprints;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Rectangle2d;

import java.util.Collection;
import java.util.Optional;

/**
 * Gives access to the footprint data of an {@link com.renlerex.smc.api.model.Entity}.
 * For now, it is only used for the footprint of {@link com.renlerex.smc.api.model.Space} entities which is shared as
 * a 2D {@link Polygon2d}.
 */
public interface FootprintContainer
{
    /**
     * Returns the convex hull polygon representing the footprint of entities.
     */
    Polygon2d getConvexHull();

    /**
     * Returns the simple polygon representing the footprint of entities, if it can be obtained
     * without doing a union of the entities. If this is not possible, null is returned, and
     * the getSimpleFootprint should be called instead.
     */
    Polygon2d getSimpleFootprint();

    /**
     * Returns a matrix relating the footprint in local coordinates to the footprint in global
     * coordinates.
     */
    Matrix4d getTransformation();

    /**
     * Returns an axis aligned bounding rectangle of the footprint of a space.
     */
    AABB2d getAxisAlignedBoundingRectangle();

    /**
     * Returns a minimum area bounding rectangle of the footprint of a space.
     */
    Rectangle2d getMinAreaBoundRectangle();

    /**
     * Number of bounded areas in this footprint. Valid area indices run from 0 up to this count
     * minus one.
     */
    int getNumBoundedAreas();

    /**
     * Outer boundary of the bounded area at areaIndex, which must be within the range given by
     * getNumBoundedAreas. The holes of that same area come from getBoundedAreaHoles with the same
     * index.
     */
    Polygon2d getBoundedAreaOuterBound(int areaIndex);

    /**
     * Warning! The returned collection is not wrapped in a Collections.unmodifiable...()'d wrapper
     * for performance reasons. It should be treated as read-only. Operations on it cause undefined
     * behavior.
     */
    Collection<Polygon2d> getBoundedAreaHoles(int areaIndex);

    /**
     * Gets the opening polygon of a window or a door if the opening is not oriented along the
     * Z axis. If the opening polygon is oriented along Z-axis an empty optional will be return.
     */
    Optional<Polygon2d> getDoorPolygon();

    /**
     * Whether the footprint is valid.
     */
    boolean isValid();

    /**
     * Returns a {@link Area} representing the footprint defined by this {@link FootprintContainer}
     * either by {@link FootprintContainer#getConvexHull} or {@link FootprintContainer#getSimpleFootprint()}.
     */
    Area getArea();
}
