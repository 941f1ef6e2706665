/*
 * Wraps a length measure as a measure value, copies values in through setValue and exposes itself
 * as a one-element attribute list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCNONNEGATIVELENGTHMEASURE extends IFCLENGTHMEASURE implements IFCMEASUREVALUE {

    public IFCNONNEGATIVELENGTHMEASURE() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCNONNEGATIVELENGTHMEASURE(IFCLENGTHMEASURE value) {
        setValue(value);
    }

    public IFCNONNEGATIVELENGTHMEASURE(String aValue) {
        setValue(aValue);
    }

    public List<IFCLENGTHMEASURE> getAllAttributes() {
        List<IFCLENGTHMEASURE> attrs = new ArrayList<IFCLENGTHMEASURE>();
        attrs.add(this);
        return attrs;
    }

    public void setAllAttributes(List<?> list) {
        // Reads only index 0 and copies its value; an empty list throws IndexOutOfBoundsException,
        // and a non-length element throws ClassCastException.
        setValue(((IFCLENGTHMEASURE)list.get(0)).getValue());
    }
}
