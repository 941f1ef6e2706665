/*
 * Wraps a ratio measure so it can stand in for colour-or-factor, measure and size selections, and
 * exposes itself as a one-element attribute list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCNORMALISEDRATIOMEASURE extends IFCRATIOMEASURE
    implements IFCCOLOURORFACTOR, IFCMEASUREVALUE, IFCSIZESELECT {

    public IFCNORMALISEDRATIOMEASURE() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCNORMALISEDRATIOMEASURE(IFCRATIOMEASURE value) {
        setValue(value);
    }

    public IFCNORMALISEDRATIOMEASURE(String aValue) {
        setValue(aValue);
    }

    public List<IFCRATIOMEASURE> getAllAttributes() {
        List<IFCRATIOMEASURE> attrs = new ArrayList<IFCRATIOMEASURE>();
        attrs.add(this);
        return attrs;
    }

    public void setAllAttributes(List<?> list) {
        // Copies the value of element 0 only; an empty list throws IndexOutOfBoundsException, and
        // a non-ratio element throws ClassCastException.
        setValue(((IFCRATIOMEASURE)list.get(0)).getValue());
    }
}
