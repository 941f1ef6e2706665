/*
 * Holds a placement built from a relative linear axis placement, a 3D Cartesian position and a
 * reference placement, and maps them to and from positional attribute lists. setAllAttributes
 * fills them from slots 0, 1 and 2. getAllAttributes writes them back in that order and then adds
 * two inherited values, so a list from getAllAttributes can be passed straight back. The distance
 * and orientation fields are reached only through their own setters and appear in neither list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINEARPLACEMENT extends IFCOBJECTPLACEMENT {
    protected IFCAXIS2PLACEMENTLINEAR relativePlacement = null;
    protected IFCAXIS2PLACEMENT3D cartesianPosition = null;
    protected IFCCURVE placementRelTo = null;
    protected IFCDISTANCEEXPRESSION distance = null;
    protected IFCORIENTATIONEXPRESSION orientation = null;

    public IFCLINEARPLACEMENT() {
        super();
    }

    /**
     * The arguments follow the same order as slots 0 to 2 of setAllAttributes, and componentMatch
     * is stored as the Cartesian position.
     */
    public IFCLINEARPLACEMENT(final IFCOBJECTPLACEMENT placementRelTo, final IFCAXIS2PLACEMENTLINEAR relativePlacement,
            final IFCAXIS2PLACEMENT3D componentMatch) {
        setPlacementRelTo(placementRelTo);
        setRelativePlacement(relativePlacement);
        setCartesianPosition(componentMatch);
    }

    @Override
    public void setAllAttributes(final List allAttributes) {
        // A list shorter than three entries throws IndexOutOfBoundsException, and a wrongly typed
        // entry throws ClassCastException. Java picks an overload at compile time from the static
        // argument type, so this call and the constructor's call bind to whichever
        // setPlacementRelTo accepts an IFCOBJECTPLACEMENT.
        setPlacementRelTo((IFCOBJECTPLACEMENT) allAttributes.get(0));
        setRelativePlacement((IFCAXIS2PLACEMENTLINEAR) allAttributes.get(1));
        setCartesianPosition((IFCAXIS2PLACEMENT3D) allAttributes.get(2));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        allAttributes.add(getPlacementRelTo());
        allAttributes.add(getRelativePlacement());
        allAttributes.add(getCartesianPosition());
        // Slots 3 and 4 have no counterpart in setAllAttributes, which ignores everything past
        // index 2, so they are not restored from a list.
        allAttributes.add(getPlacesObject());
        allAttributes.add(getReferencedByPlacements());
        return allAttributes;
    }

    public void setRelativePlacement(final IFCAXIS2PLACEMENTLINEAR relativePlacement) {
        this.relativePlacement = relativePlacement;
    }

    /**
     * @param placementRelTo the placementRelTo to set
     */
    public void setPlacementRelTo(final IFCCURVE placementRelTo) {
        this.placementRelTo = placementRelTo;
    }

    public IFCAXIS2PLACEMENTLINEAR getRelativePlacement() {
        return this.relativePlacement;
    }

    /**
     * @param cartesianPosition the cartesianPosition to set
     */
    public void setCartesianPosition(final IFCAXIS2PLACEMENT3D cartesianPosition) {
        this.cartesianPosition = cartesianPosition;
    }

    /**
     * @return the cartesianPosition
     */
    public IFCAXIS2PLACEMENT3D getCartesianPosition() {
        return cartesianPosition;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(final IFCDISTANCEEXPRESSION distance) {
        this.distance = distance;
    }

    /**
     * @param orientation the orientation to set
     */
    public void setOrientation(final IFCORIENTATIONEXPRESSION orientation) {
        this.orientation = orientation;
    }

    /**
     * @return the orientation
     */
    public IFCORIENTATIONEXPRESSION getOrientation() {
        return orientation;
    }

}
