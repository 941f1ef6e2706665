package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

/**
 * Space searcher to find spaces located above and below given z values and possibly within given
 * horizontal distance.
 */
@ExtensionInterface
public class HorizontalComponentSpaceSearcher
    extends SpaceSearcher
{
    /**
     * The same tolerance is returned for any bounds; the points passed to getVerticalTolerance are
     * ignored.
     */
    private double verticalTolerance = 501;

    /**
     * Creates new space searcher to find spaces above and below element boundary but requiring some
     * type of containment.
     * 
     * @param aProduct origin product
     */
    protected HorizontalComponentSpaceSearcher(
        SProduct aProduct)
    {
        // By default spaces are looked for above and below the element.
        this(aProduct, SearchDirection.SearchAboveAndBelow);
    }

    /**
     * Creates new space searcher to find spaces above and below element boundary but requiring some
     * type of containment.
     * 
     * @param aProduct origin product
     * @param aDirection which space relations to use
     */
    protected HorizontalComponentSpaceSearcher(
        SProduct aProduct,
        SearchDirection aDirection)
    {
        super(aProduct, aDirection);
    }

    /**
     * Containment is required here, so distance alone never accepts a space; only intersection
     * does.
     */
    @Override
    protected boolean acceptSpaceHorizontally(
        SSpace aSpace,
        double aMaxDistance,
        Point[] aBoundaryIn2D)
    {
        // Check only intersections
        return isIntersectedSpace(aSpace);
    }

    @Override
    protected double getVerticalTolerance(
        Point3d aMax,
        Point3d aMin)
    {
        return verticalTolerance;
    }
}
