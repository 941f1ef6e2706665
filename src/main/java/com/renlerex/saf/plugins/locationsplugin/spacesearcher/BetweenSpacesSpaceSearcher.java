package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

/**
 * Space searcher to find spaces located between given z values and possibly within given horizontal
 * distance.
 */
@ExtensionInterface
public class BetweenSpacesSpaceSearcher
    extends SpaceSearcher
{
    /**
     * The sign selects the mode: a positive value is an absolute vertical tolerance, a negative
     * one makes getVerticalTolerance derive it from the height.
     */
    final double tolerance;
    private boolean requireZMatch;
    private boolean storeyPreference = false;
    /**
     * Until the setter has been called, storeyPreference is ignored and the superclass decides.
     */
    private boolean storeyPreferenceSet = false;

    /**
     * Creates new space searcher to find spaces between given elevations.
     * 
     * @param product origin product
     */
    public BetweenSpacesSpaceSearcher(
        SProduct product)
    {
        // Defaults to an absolute vertical tolerance of 200 and no required z match, so spaces
        // beside the search area can still be accepted.
        this(product, 200, false);
    }

    /**
     * Creates new space searcher to find spaces between given elevations and possibly within given
     * horizontal distance.
     * 
     * @param product origin product
     * @param toleranceLevel use positive values for absolute vertical tolerance, negative ones for a
     *            tolerance of at least a third of the height.
     * @param requireZMatch if true, spaces not matching in z direction are only returned when
     *            intersected, but if spaces beside the search area are wanted, this should be set
     *            to false.
     */
    public BetweenSpacesSpaceSearcher(
        SProduct product,
        double toleranceLevel,
        boolean requireZMatch)
    {
        super(product, SearchDirection.SearchInAnyDirection);
        tolerance = toleranceLevel;
        this.requireZMatch = requireZMatch;
    }

    @Override
    protected boolean acceptSpaceHorizontally(
        SSpace aSpace,
        double aMaxDistance,
        Point[] aBoundaryIn2D)
    {
        // When a z match is required, a space that does not match vertically within 100 is kept
        // only if it is intersected; horizontal distance alone is not enough.
        if (requireZMatch && !isSpaceMatchingInZ(aSpace, 100)) {
            return isIntersectedSpace(aSpace, true);
        }
        // A space within the horizontal distance is accepted, and so is an intersected one however
        // far away it is.
        return getHorizontalDistance(aSpace, aBoundaryIn2D) <= aMaxDistance
            || isIntersectedSpace(aSpace, true);
    }

    @Override
    protected double getVerticalTolerance(
        Point3d aMax,
        Point3d aMin)
    {
        if (tolerance < 0) {
            double aHeight = aMax.z - aMin.z;
            // For a negative tolerance the result is a third of the height whenever that is not
            // below the tolerance, e.g. tolerance -1 and height 3000 give 1000.
            return Math.max(tolerance, aHeight / 3);
        }
        return tolerance;
    }

    /**
     * If set to true, storey spaces will be preferred over overlap and distance.
     * 
     * @param flag representing if storey spaces should be preferred.
     * @see #usePrimarilyStoreySpaces()
     */
    public void setUsePrimarilyStoreySpaces(boolean flag)
    {
        storeyPreference = flag;
        storeyPreferenceSet = true;
    }

    @Override
    protected boolean usePrimarilyStoreySpaces()
    {
        // Only an explicit setter call overrides the inherited choice.
        if (storeyPreferenceSet) {
            return storeyPreference;
        }
        return super.usePrimarilyStoreySpaces();
    }
}
