package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.Collection;
import java.util.HashSet;

import javax.vecmath.Point3d;

/**
 * Finds spaces for doors and windows.
 */
@ExtensionInterface
public class DoorWindowSpaceSearcher
    extends SpaceSearcher
{
    /**
     * Creates new space searcher to find spaces assigned to a door or window.
     * 
     * @param product the assigned product
     */
    protected DoorWindowSpaceSearcher(
        SProduct product)
    {
        // Searches beside the product, but the findSpaces override below takes the place of the
        // geometric search.
        super(product, SearchDirection.SearchBeside);
    }

    @Override
    boolean findSpaces(
        Point3d aLocationMin,
        Point3d aLocationMax,
        Collection<SSpace> aPermittedSpaces,
        Area aLocationArea,
        HashSet<SSpace> aFoundSpaces)
    {
        // The bounds, permitted spaces and location area are not used here. Spaces come from the
        // opening relations of the product, which must be an SElement for this cast.
        ConstructionUtils.getOpeningSpaces((SElement) getProduct(), aFoundSpaces);
        if (aFoundSpaces.isEmpty()) {
            // Runs only when the opening lookup added nothing. This searcher looks above and below
            // the product and accepts intersected spaces only.
            new HorizontalComponentSpaceSearcher(getProduct()).findSpaces(aFoundSpaces);
        }
        // True when either step found at least one space.
        return !aFoundSpaces.isEmpty();
    }

    @Override
    protected boolean acceptSpaceHorizontally(
        SSpace aSpace,
        double aMaxDistance,
        Point[] aBoundaryIn2D)
    {
        // This searcher does not include spaces simply by horizontal distance
        return false;
    }

    @Override
    protected double getVerticalTolerance(
        Point3d aMax,
        Point3d aMin)
    {
        // Not really needed as overridden methods above do not consider vertical tolerance
        return 0.0;
    }
}
