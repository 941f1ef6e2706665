/*
 * Holds a conic curve's position as an axis placement, set by the one-argument constructor or by
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONIC extends IFCCURVE {

    protected IFCAXIS2PLACEMENT position;

    public IFCCONIC() {
    }

    public IFCCONIC(IFCAXIS2PLACEMENT pposition) {
        setPosition(pposition);
    }

    /**
     * Reads the position from index 0, whereas getAllAttributes puts getDim first and the position
     * at index 1.
     */
    public void setAllAttributes(List list) {
        setPosition((IFCAXIS2PLACEMENT) list.get(0));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getDim()); // 0
        list.add(getPosition()); // 1
        list.add(getLayerAssignment()); // 2
        list.add(getStyledByItem()); // 3
        return list;
    }

    public void setPosition(IFCAXIS2PLACEMENT pposition) {
        position = pposition;
    }

    public IFCAXIS2PLACEMENT getPosition() {
        return position;
    }
}
