/*
 * Holds a count quantity, pairing the inherited name, description and unit with a count measure.
 * The constructor and setAllAttributes fill the same four slots in the same order that
 * getAllAttributes later lists them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYCOUNT extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCCOUNTMEASURE countValue;
    public IFCQUANTITYCOUNT() {
        super();
    }
    public IFCQUANTITYCOUNT(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCCOUNTMEASURE countValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setCountValue(countValue);
    }
    /**
     * Positions are fixed: 0 name, 1 description, 2 unit, 3 count; a null entry passes the cast
     * and clears that attribute.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setCountValue((IFCCOUNTMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getCountValue());
        // Extra trailing entry, ignored when the list is handed back to setAllAttributes.
        list.add(getPartOfComplex());
        return list;
    }
    public void setCountValue(IFCCOUNTMEASURE param) {
        countValue = param;
    }
    public IFCCOUNTMEASURE getCountValue() {
        return countValue;
    }
}
