/*
 * Holds an area quantity: the inherited name, description and unit plus one area measure. Values
 * come in through the four-argument constructor or positionally through setAllAttributes, and
 * getAllAttributes returns them in that same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYAREA extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCAREAMEASURE areaValue;
    public IFCQUANTITYAREA() {
        super();
    }
    public IFCQUANTITYAREA(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCAREAMEASURE areaValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setAreaValue(areaValue);
    }
    /**
     * Reads indexes 0 to 3 only; a shorter list throws IndexOutOfBoundsException and a wrongly
     * typed entry throws ClassCastException.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setAreaValue((IFCAREAMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getAreaValue());
        // setAllAttributes never writes this fifth entry back.
        list.add(getPartOfComplex());
        return list;
    }
    public void setAreaValue(IFCAREAMEASURE param) {
        areaValue = param;
    }
    public IFCAREAMEASURE getAreaValue() {
        return areaValue;
    }
}
