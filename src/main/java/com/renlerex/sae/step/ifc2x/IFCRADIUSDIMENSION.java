/*
 * Represents a radius dimension whose only settable attribute is its callout contents vector;
 * setAllAttributes reads index 0, and getAllAttributes puts the contents first, then four values
 * from inherited getters that are never written back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRADIUSDIMENSION extends IFCDIMENSIONCURVEDIRECTEDCALLOUT {
    public IFCRADIUSDIMENSION() {
        super();
    }
    public IFCRADIUSDIMENSION(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents) {
        super();
        setContents(contents);
    }
    public void setAllAttributes(List values) {
        setContents((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR) values.get(0));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getContents());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());
        list.add(getIsRelatedFromCallout());
        list.add(getIsRelatedToCallout());
        return list;
    }
}
