/*
 * Holds a length quantity built from the inherited name, description and unit plus a length
 * measure. setAllAttributes and getAllAttributes share one positional order, so the first four
 * entries of a returned list can be passed straight back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYLENGTH extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCLENGTHMEASURE lengthValue;
    public IFCQUANTITYLENGTH() {
        super();
    }
    public IFCQUANTITYLENGTH(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCLENGTHMEASURE lengthValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setLengthValue(lengthValue);
    }
    /**
     * Needs at least four entries, else IndexOutOfBoundsException; each must match its cast type
     * or ClassCastException stops the remaining setters from running.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setLengthValue((IFCLENGTHMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getLengthValue());
        // Index 4, outside what setAllAttributes reads.
        list.add(getPartOfComplex());
        return list;
    }
    public void setLengthValue(IFCLENGTHMEASURE param) {
        lengthValue = param;
    }
    public IFCLENGTHMEASURE getLengthValue() {
        return lengthValue;
    }
}
