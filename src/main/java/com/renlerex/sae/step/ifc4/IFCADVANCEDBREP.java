/*
 * Solid defined by one outer closed shell, with its attributes readable and writable as flat
 * lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCADVANCEDBREP extends IFCMANIFOLDSOLIDBREP {

    public IFCADVANCEDBREP() {
    }

    public IFCADVANCEDBREP(IFCCLOSEDSHELL outer) {
        setOuter(outer);
    }

    public void setAllAttributes(List allAttributes) {
        this.setOuter((IFCCLOSEDSHELL) allAttributes.get(0));
    }

    /**
     * Returns dim, outer, layerAssignment and styledByItem in that order. Outer therefore sits at
     * index 1 here, but setAllAttributes reads it from index 0.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getDim());
        returnList.add(this.getOuter());
        returnList.add(this.getLayerAssignment());
        returnList.add(this.getStyledByItem());
        return returnList;
    }

}
