/*
 * Holds a virtual grid intersection as two lists: grid axes and length offsets. Index 0 of the
 * attribute list holds the axes and index 1 the offsets, in both setAllAttributes and
 * getAllAttributes. A list that was never set, or was set to null, reads back as an empty list.
 * Implementing IFCGRIDPLACEMENTDIRECTIONSELECT lets an instance stand wherever that select type is
 * expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCVIRTUALGRIDINTERSECTION extends SuperRoot implements IFCGRIDPLACEMENTDIRECTIONSELECT {

    /**
     * Null means unset; the getters below turn it into an empty list.
     */
    protected List<IFCGRIDAXIS> intersectingAxes = null;
    protected List<IFCLENGTHMEASURE> offsetDistances = null;

    public IFCVIRTUALGRIDINTERSECTION() {}

    public IFCVIRTUALGRIDINTERSECTION(List<IFCGRIDAXIS> intersectingAxes,
                                      List<IFCLENGTHMEASURE> offsetDistances) {
        setIntersectingAxes(intersectingAxes);
        setOffsetDistances(offsetDistances);
    }

    @Override
    public void setAllAttributes(List allAttributes) {
        // The raw List casts do not check element types, and fewer than two entries throws
        // IndexOutOfBoundsException.
        setIntersectingAxes((List)allAttributes.get(0));
        setOffsetDistances((List)allAttributes.get(1));
    }

    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();
        allAttributes.add(getIntersectingAxes());
        allAttributes.add(getOffsetDistances());
        return allAttributes;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setIntersectingAxes(List<IFCGRIDAXIS> intersectingAxes) {
        this.intersectingAxes = intersectingAxes;
    }

    public List<IFCGRIDAXIS> getIntersectingAxes() {
        // Collections.emptyList() is immutable, so adding to the result of an unset getter throws
        // UnsupportedOperationException.
        if (intersectingAxes == null) {
            return Collections.emptyList();
        }
        return intersectingAxes;
    }

    public void setOffsetDistances(List<IFCLENGTHMEASURE> offsetDistances) {
        this.offsetDistances = offsetDistances;
    }

    public List<IFCLENGTHMEASURE> getOffsetDistances() {
        if (offsetDistances == null) {
            return Collections.emptyList();
        }
        return offsetDistances;
    }

}
