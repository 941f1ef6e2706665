/*
 * Holds a weight quantity whose value is a mass measure, next to the inherited name, description
 * and unit. setAllAttributes reads the same four positions that getAllAttributes writes first.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYWEIGHT extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCMASSMEASURE weightValue;
    public IFCQUANTITYWEIGHT() {
        super();
    }
    public IFCQUANTITYWEIGHT(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCMASSMEASURE weightValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setWeightValue(weightValue);
    }
    /**
     * Fewer than four entries throws IndexOutOfBoundsException; the cast at index 3 expects a mass
     * measure, not a weight type.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setWeightValue((IFCMASSMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getWeightValue());
        // Fifth entry, never read back by setAllAttributes.
        list.add(getPartOfComplex());
        return list;
    }
    public void setWeightValue(IFCMASSMEASURE param) {
        weightValue = param;
    }
    public IFCMASSMEASURE getWeightValue() {
        return weightValue;
    }
}
