/*
 * Wraps one ratio measure as its only attribute, usable where measure or size selects are
 * expected. getAllAttributes and setAllAttributes both keep it at index 0.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IFCPOSITIVERATIOMEASURE extends SuperRoot implements IFCMEASUREVALUE, IFCSIZESELECT {

    private IFCRATIOMEASURE value = null;


    public IFCPOSITIVERATIOMEASURE() {
    }

    public IFCPOSITIVERATIOMEASURE(IFCRATIOMEASURE measure) {
        value = measure;
    }

    public IFCPOSITIVERATIOMEASURE(String s) {
        this.value = new IFCRATIOMEASURE(s);
    }

    /**
     * Adds the inner ratio measure to objects, not this wrapper; the caller must add the wrapper.
     */
    public IFCPOSITIVERATIOMEASURE(String s, Vector objects) {
        this.value = new IFCRATIOMEASURE(s);
        objects.addElement(this.value);
    }

    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(value);
        return all;
    }

    @Override
    public void setAllAttributes(List values) {
        value = (IFCRATIOMEASURE) values.get(0);
    }

    public IFCRATIOMEASURE getValue() {
        return value;
    }
}
