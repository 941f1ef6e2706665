/*
 * Models a placement from a location point and one axis direction, set by constructor or
 * positional list and read back as a six-entry list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS1PLACEMENT extends IFCPLACEMENT {

    public IFCAXIS1PLACEMENT() {

    }

    public IFCAXIS1PLACEMENT(IFCPOINT ifcpoint, IFCDIRECTION ifcdirection) {
        super();
        setLocation(ifcpoint);
        setAxis(ifcdirection);
    }

    /**
     * Index 0 must be a point and index 1 a direction; null entries are stored as null.
     */
    public void setAllAttributes(List list) {
        setLocation((IFCPOINT) list.get(0));
        setAxis((IFCDIRECTION) list.get(1));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        attr.add(getLocation());
        attr.add(getDim());
        // Axis comes out at index 2 here, one later than setAllAttributes reads it.
        attr.add(getAxis());
        attr.add(getZ());
        attr.add(getLayerAssignment());
        attr.add(getStyledByItem());
        return attr;
    }

    public IFCDIRECTION getZ(){
        return null;
    }

    public void setAxis(IFCDIRECTION ifcdirection) {
        axis = ifcdirection;
    }

    public IFCDIRECTION getAxis() {
        return axis;
    }

    protected IFCDIRECTION axis;
}
