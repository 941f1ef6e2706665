/*
 * Wraps one plane angle measure as its only attribute, either built from text or passed in
 * directly. With the default constructor the value stays null.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IFCPOSITIVEPLANEANGLEMEASURE extends SuperRoot implements IFCMEASUREVALUE {

    private IFCPLANEANGLEMEASURE value = null;


    public IFCPOSITIVEPLANEANGLEMEASURE() {
    }

    public IFCPOSITIVEPLANEANGLEMEASURE(IFCPLANEANGLEMEASURE measure) {
        value = measure;
    }

    public IFCPOSITIVEPLANEANGLEMEASURE(String s) {
        this.value = new IFCPLANEANGLEMEASURE(s);
    }

    /**
     * Adds only the inner angle measure to objects; whoever builds this wrapper must add it
     * separately if it should be listed.
     */
    public IFCPOSITIVEPLANEANGLEMEASURE(String s, Vector objects) {
        this.value = new IFCPLANEANGLEMEASURE(s);
        objects.addElement(this.value);
    }

    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(value);
        return all;
    }

    /**
     * Index 0 must hold an IFCPLANEANGLEMEASURE or null; any other type throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List values) {
        value = (IFCPLANEANGLEMEASURE) values.get(0);
    }

    public IFCPLANEANGLEMEASURE getValue() {
        return value;
    }
}
