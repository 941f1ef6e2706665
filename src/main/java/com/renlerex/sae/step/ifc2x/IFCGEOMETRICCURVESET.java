/*
 * Models a geometric curve set holding one vector of set elements, set by the constructor or from
 * a one-element list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICCURVESET extends IFCGEOMETRICSET
{

    public IFCGEOMETRICCURVESET() {
    }


    public IFCGEOMETRICCURVESET(IFCGEOMETRICSETSELECT_VECTOR elements) {
        setElements(elements);
    }


    @Override
    public void setAllAttributes(List param) {
      setElements((IFCGEOMETRICSETSELECT_VECTOR) param.get(0));
    }

    /**
     * Returns four values, the elements and then three inherited values, of which setAllAttributes
     * reads only index 0.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getElements());
        attributes.add(getDim());
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());
        return attributes;
    }
}
