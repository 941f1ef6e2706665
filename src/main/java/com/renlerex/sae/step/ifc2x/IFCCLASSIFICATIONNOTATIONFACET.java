/*
 * Stores one notation facet as a single label value. It is exposed through its getter and setter
 * and as a one-entry attribute list, whose index 0 is the same value in both directions.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATIONNOTATIONFACET
        extends SuperRoot {

    protected IFCLABEL notationValue;

    public IFCCLASSIFICATIONNOTATIONFACET() {
    }

    public IFCCLASSIFICATIONNOTATIONFACET(IFCLABEL notationValue) {
        this.setNotationValue(notationValue);
    }

    /**
     * Expects the label at index 0; other entries are ignored.
     */
    public void setAllAttributes(List al) {
        this.setNotationValue((IFCLABEL) al.get(0));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getNotationValue());
        return al;
    }

    public void setNotationValue(IFCLABEL notationValue) {
        this.notationValue = notationValue;
    }

    public IFCLABEL getNotationValue() {
        return this.notationValue;
    }

}
