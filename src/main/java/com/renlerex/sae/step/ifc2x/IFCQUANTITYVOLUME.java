/*
 * Holds a volume quantity, combining the inherited name, description and unit with a volume
 * measure. Attributes are set by the constructor or by position through setAllAttributes, and
 * getAllAttributes reports them in that order followed by one inherited value.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYVOLUME extends IFCPHYSICALSIMPLEQUANTITY {
    protected IFCVOLUMEMEASURE volumeValue;
    public IFCQUANTITYVOLUME() {
        super();
    }
    public IFCQUANTITYVOLUME(IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit, IFCVOLUMEMEASURE volumeValue) {
        super();
        setName(name);
        setDescription(description);
        setUnit(unit);
        setVolumeValue(volumeValue);
    }
    /**
     * Index 3 must be a volume measure or null; anything else throws ClassCastException after the
     * first three setters have already run.
     */
    public void setAllAttributes(List values) {
        setName((IFCLABEL) values.get(0));
        setDescription((IFCTEXT) values.get(1));
        setUnit((IFCNAMEDUNIT) values.get(2));
        setVolumeValue((IFCVOLUMEMEASURE) values.get(3));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getUnit());
        list.add(getVolumeValue());
        // Not restored by setAllAttributes.
        list.add(getPartOfComplex());
        return list;
    }
    public void setVolumeValue(IFCVOLUMEMEASURE param) {
        volumeValue = param;
    }
    public IFCVOLUMEMEASURE getVolumeValue() {
        return volumeValue;
    }
}
