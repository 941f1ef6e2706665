/*
 * Represents a placement that may be positioned relative to another placement, with two inverse
 * lists for the products and placements that refer to it. setAllAttributes and the one-argument
 * constructor set only placementRelTo. getAllAttributes returns it at index 0, then placesObject
 * and referencedByPlacements at indices 1 and 2.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOBJECTPLACEMENT extends SuperRoot {

    /**
     * May be null, or may point to another placement, so a chain of relative placements is built
     * one link at a time.
     */
    protected IFCOBJECTPLACEMENT placementRelTo;

    protected List<IFCPRODUCT> placesObject = null;

    protected List<IFCOBJECTPLACEMENT> referencedByPlacements = null;

    public IFCOBJECTPLACEMENT() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCOBJECTPLACEMENT(IFCOBJECTPLACEMENT p_placementRelTo) {
        setPlacementRelTo(p_placementRelTo);
    }

    @Override
    public void setAllAttributes(@SuppressWarnings("rawtypes") List p_in) {
        // Reads only index 0, so a list from getAllAttributes can be fed back, because its extra
        // inverse entries are ignored.
        setPlacementRelTo((IFCOBJECTPLACEMENT) p_in.get(0));
    }

    @SuppressWarnings({
        "rawtypes", "unchecked"
    })
    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getPlacementRelTo());
        attrs.add(getPlacesObject());
        attrs.add(getReferencedByPlacements());
        return attrs;
    }

    /**
     * Set attribute value for the PlacementRelTo
     **/
    public void setPlacementRelTo(IFCOBJECTPLACEMENT placementRelTo) {
        this.placementRelTo = placementRelTo;
    }

    /**
     * Get attribute value for the PlacementRelTo
     **/
    public IFCOBJECTPLACEMENT getPlacementRelTo() {
        return placementRelTo;
    }

    /**
     * Set inverse reference value for PlacesObject
     **/
    public void setPlacesObject(List<IFCPRODUCT> placesObject) {
        this.placesObject = placesObject;
    }

    /**
     * Get inverse reference value for PlacesObject
     **/
    public List<IFCPRODUCT> getPlacesObject() {
        // Null becomes the immutable empty list, so callers never need a null check, but they
        // cannot add to the result before a list is set.
        if (placesObject == null) {
            return Collections.emptyList();
        } else {
            return placesObject;
        }
    }

    /**
     * Set inverse reference value for ReferencedByPlacements
     **/
    public void setReferencedByPlacements(List<IFCOBJECTPLACEMENT> referencedByPlacements) {
        this.referencedByPlacements = referencedByPlacements;
    }

    /**
     * Get inverse reference value for ReferencedByPlacements
     **/
    public List<IFCOBJECTPLACEMENT> getReferencedByPlacements() {
        if (referencedByPlacements == null) {
            return Collections.emptyList();
        } else {
            return referencedByPlacements;
        }
    }
}
