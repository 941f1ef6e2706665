/*
 * A placement defined by an optional reference placement and a relative axis placement, mapped to
 * and from positional lists. setAllAttributes reads slots 0 and 1, and getAllAttributes writes
 * them in that order followed by two inherited values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLOCALPLACEMENT extends IFCOBJECTPLACEMENT {
    protected IFCAXIS2PLACEMENT relativePlacement = null;

    public IFCLOCALPLACEMENT() {
        super();
    }

    public IFCLOCALPLACEMENT(final IFCOBJECTPLACEMENT placementRelTo, final IFCAXIS2PLACEMENT relativePlacement) {
        setPlacementRelTo(placementRelTo);
        setRelativePlacement(relativePlacement);
    }

    @Override
    public void setAllAttributes(final List allAttributes) {
        // Fewer than two entries throws IndexOutOfBoundsException. Slots 2 and 3 are never read
        // back.
        setPlacementRelTo((IFCOBJECTPLACEMENT) allAttributes.get(0));
        setRelativePlacement((IFCAXIS2PLACEMENT) allAttributes.get(1));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        allAttributes.add(getPlacementRelTo());
        allAttributes.add(getRelativePlacement());
        allAttributes.add(getPlacesObject());
        allAttributes.add(getReferencedByPlacements());
        return allAttributes;
    }

    /**
     * Overrides that just delegate to the superclass, so the reference placement is stored by
     * IFCOBJECTPLACEMENT and not by this class.
     */
    @Override
    public void setPlacementRelTo(final IFCOBJECTPLACEMENT placementRelTo){
        super.setPlacementRelTo(placementRelTo);
    }

    @Override
    public IFCOBJECTPLACEMENT getPlacementRelTo() {
        return super.getPlacementRelTo();
    }

    public void setRelativePlacement(final IFCAXIS2PLACEMENT relativePlacement) {
        this.relativePlacement = relativePlacement;
    }

    public IFCAXIS2PLACEMENT getRelativePlacement() {
        return this.relativePlacement;
    }
}
