/*
 * Holds a placement given by two IFCVIRTUALGRIDINTERSECTION values, a location and a reference
 * direction, and converts them to and from a positional list. setAllAttributes reads only indexes
 * 0 and 1. getAllAttributes returns four entries because it appends two inherited getters, so only
 * the first two entries of its list can be written back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGRIDPLACEMENT extends IFCOBJECTPLACEMENT {
    protected IFCVIRTUALGRIDINTERSECTION placementLocation;

    protected IFCVIRTUALGRIDINTERSECTION placementRefDirection;

    public IFCGRIDPLACEMENT() {
        super();
    }

    public IFCGRIDPLACEMENT(IFCVIRTUALGRIDINTERSECTION placementLocation,
            IFCVIRTUALGRIDINTERSECTION placementRefDirection) {
        super();
        this.setPlacementLocation(placementLocation);
        this.setPlacementRefDirection(placementRefDirection);
    }

    public void setAllAttributes(List atts) {
        // A list with fewer than two entries throws IndexOutOfBoundsException, and an entry of
        // another type throws ClassCastException.
        this.setPlacementLocation((IFCVIRTUALGRIDINTERSECTION) atts.get(0));
        this.setPlacementRefDirection((IFCVIRTUALGRIDINTERSECTION) atts.get(1));
    }

    public List getAllAttributes() {
        List atts = new ArrayList();
        atts.add(this.getPlacementLocation());
        atts.add(this.getPlacementRefDirection());
        // Entries 2 and 3 come from IFCOBJECTPLACEMENT getters, and setAllAttributes does not set
        // them.
        atts.add(this.getPlacesObject());
        atts.add(this.getReferencedByPlacements());
        return atts;
    }

    public void setPlacementLocation(IFCVIRTUALGRIDINTERSECTION placementLocation) {
        this.placementLocation = placementLocation;
    }

    public IFCVIRTUALGRIDINTERSECTION getPlacementLocation() {
        return this.placementLocation;
    }

    public void setPlacementRefDirection(IFCVIRTUALGRIDINTERSECTION placementRefDirection) {
        this.placementRefDirection = placementRefDirection;
    }

    public IFCVIRTUALGRIDINTERSECTION getPlacementRefDirection() {
        return this.placementRefDirection;
    }
}
