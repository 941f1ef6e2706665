/*
 * Extends the outer-shell solid with a list of closed shells held as voids; the list is kept by
 * reference as passed in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("serial")
public class IFCADVANCEDBREPWITHVOIDS extends IFCADVANCEDBREP {

    protected List<IFCCLOSEDSHELL> voids = null;

    public IFCADVANCEDBREPWITHVOIDS() {
    }

    public IFCADVANCEDBREPWITHVOIDS(IFCCLOSEDSHELL outer, List<IFCCLOSEDSHELL> voids) {
        setOuter(outer);
        setVoids(voids);
    }

    public void setAllAttributes(List allAttributes) {
        this.setOuter((IFCCLOSEDSHELL) allAttributes.get(0));
        // This is an unchecked cast: only the list itself is checked here. A wrong element type
        // surfaces later, when an element is read as IFCCLOSEDSHELL.
        this.setVoids((List<IFCCLOSEDSHELL>) allAttributes.get(1));
    }

    /**
     * Five entries: dim, outer, voids, layerAssignment, styledByItem. setAllAttributes instead
     * expects outer at index 0 and voids at index 1.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getDim());
        returnList.add(this.getOuter());
        returnList.add(this.getVoids());
        returnList.add(this.getLayerAssignment());
        returnList.add(this.getStyledByItem());
        return returnList;
    }

    public void setVoids(List<IFCCLOSEDSHELL> voids) {
        this.voids = voids;
    }

    public List<IFCCLOSEDSHELL> getVoids() {
        if(this.voids == null)
        {
            // An unset voids list reads as an immutable empty list.
            return Collections.emptyList();
        }
        return this.voids;
    }

}
