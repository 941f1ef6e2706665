package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Caches footprint data of one entity to speed up calculation
 */
public class FootprintInfo
{
    /**
     * Each value is computed on first request and then kept for the life of this object. Nothing
     * resets the fields, so a changed entity needs a new FootprintInfo.
     */
    private SEntity entity;

    private Point[] footprint = null;
    private Point[] boundingBox = null;
    private Point[] longerBBSegment;
    private Point[] shorterBBSegment;
    private ImmutableArea filledArea = null;

    FootprintInfo(SEntity entity)
    {
        this.entity = entity;
    }

    /**
     * Gets the footprint of this entity, which is the projection of the entity to horizontal plane
     */
    Point[] getFootprint2()
    {
        // Null means "not computed yet". If the proxy returns null, the lookup is repeated on
        // every call.
        if (footprint == null)
        {
            footprint = Proxies.get(entity).getAreasAndFootprintsProxy().getFootprint(entity);
        }
        return footprint;
    }

    /**
     * Gets the minimal oriented bounding box of the footprint.
     *
     * @return Oriented bounding-box 2D points
     */
    Point[] getBoundingBox()
    {
        if (boundingBox == null)
        {
            // Derived from the footprint, so asking for the box also fills the footprint cache.
            boundingBox = RotatingCalipers.minimumAreaBoundingBox2D(getFootprint2());
        }
        return boundingBox;
    }

    /**
     * Gets the longer segment of the bounding box.
     *
     * @return  longer side of rectangle OBB
     */
    public Point[] getLongerBBSegment()
    {
        if (longerBBSegment == null)
        {
            longerBBSegment =
                RotatingCalipers.getLongerBoundingBoxSegment(getBoundingBox());
        }
        return longerBBSegment;
    }


    /**
     * Gets the shorter segment of the bounding box.
     *
     * @return shorter side of OBB
     */
    public Point[] getShorterBBSegment()
    {
        if (shorterBBSegment == null)
        {
            shorterBBSegment =
                RotatingCalipers.getShorterBoundingBoxSegment(getBoundingBox());
        }
        return shorterBBSegment;
    }


    /**
     * Gets the area of the entity's geometry without holes
     *
     * @return Area that doesn't have holes, but possibly concave parts
     */
    public ImmutableArea getFilledArea()
    {
        if (filledArea == null)
        {
            ImmutableArea holesArea = LayoutPlugin.getArea(entity);
            List<Point[]> outerContour = new ArrayList<>();
            Collection<Point[]> holes = new ArrayList<>();
            // The split is only used to see whether holes exist. The contour lists are discarded
            // afterwards.
            AreaUtils.areaToPolygons(holesArea, outerContour, holes);

            // Without holes, the cached area is the same object the layout plugin returned.
            if (holes.isEmpty())
            {
                // If does not have holes, entity's area is the filled area
                filledArea = holesArea;
            }
            else
            {
                // the area has holes, so the footprint polygon is used instead
                Point[] firstFp = getFootprint2();
                // assuming that this is a simple polygon
                filledArea = new ImmutableArea(AreaUtils.polygonToArea(firstFp));
            }
        }

        return filledArea;
    }

    /**
     * Returns a writable copy of the filled area, since Areas are mutable
     *
     * @return A copy that can be modified.
     */
    public Area getFilledAreaCopy()
    {
        // The cached area is shared between callers. Mutating operations such as intersect or
        // subtract must work on this copy, or later lookups would see the changed shape.
        return new Area(getFilledArea());
    }

}
