/*
 * Holds a time quantity: inherited name, description and unit, plus a time measure. The
 * constructor, setAllAttributes and getAllAttributes all use the order name, description, unit,
 * value.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYTIME extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCTIMEMEASURE timeValue;
    public IFCQUANTITYTIME() {
        super();
    }
    public IFCQUANTITYTIME(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCTIMEMEASURE timeValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setTimeValue(timeValue);
    }
    /**
     * Only indexes 0 to 3 are read; a list from getAllAttributes works because its fifth entry is
     * skipped.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setTimeValue((IFCTIMEMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getTimeValue());
        // Read-only here, since setAllAttributes stops at index 3.
        list.add(getPartOfComplex());
        return list;
    }
    public void setTimeValue(IFCTIMEMEASURE param) {
        timeValue = param;
    }
    public IFCTIMEMEASURE getTimeValue() {
        return timeValue;
    }
}
