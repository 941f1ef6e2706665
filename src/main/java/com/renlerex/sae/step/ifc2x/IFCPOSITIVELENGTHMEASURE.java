/*
 * Wraps a single length measure as its only attribute. The text constructors build the inner
 * measure from the string, and the default constructor leaves it null.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IFCPOSITIVELENGTHMEASURE extends SuperRoot implements IFCHATCHLINEDISTANCESELECT, IFCMEASUREVALUE, IFCSIZESELECT {

    private IFCLENGTHMEASURE value = null;


    public IFCPOSITIVELENGTHMEASURE() {
    }

    public IFCPOSITIVELENGTHMEASURE(IFCLENGTHMEASURE measure) {
        value = measure;
    }

    public IFCPOSITIVELENGTHMEASURE(String s) {
        this.value = new IFCLENGTHMEASURE(s);
    }

    /**
     * Adds only the inner measure to objects; the caller adds this wrapper itself, as
     * IFCPOSITIVELENGTHMEASURE_VECTOR does.
     */
    public IFCPOSITIVELENGTHMEASURE(String s, Vector objects) {
        this.value = new IFCLENGTHMEASURE(s);
        objects.addElement(this.value);
    }

    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(value);
        return all;
    }

    /**
     * Index 0 must be an IFCLENGTHMEASURE or null; any other type throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List values) {
        value = (IFCLENGTHMEASURE) values.get(0);
    }

    public IFCLENGTHMEASURE getValue() {
        return value;
    }
}
