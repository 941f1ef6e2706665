/*
 * Models a placement from a location, an axis and a reference direction, like IFCAXIS2PLACEMENT3D
 * but without implementing IFCAXIS2PLACEMENT and without a P entry in its attribute list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS2PLACEMENTLINEAR extends IFCPLACEMENT {

    public IFCAXIS2PLACEMENTLINEAR() {

    }

    public IFCAXIS2PLACEMENTLINEAR(IFCPOINT location, IFCDIRECTION axis, IFCDIRECTION refDirection) {
        super();
        setLocation(location);
        setAxis(axis);
        setRefDirection(refDirection);
    }

    /**
     * Needs at least three entries in constructor order; a non-direction at index 1 or 2 throws
     * ClassCastException.
     */
    public void setAllAttributes(List list) {
        setLocation((IFCPOINT) list.get(0));
        setAxis((IFCDIRECTION) list.get(1));
        setRefDirection((IFCDIRECTION) list.get(2));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        attr.add(getLocation());
        attr.add(getDim());
        attr.add(getAxis());
        attr.add(getRefDirection());
        // With no P slot before it, layer assignment sits at index 4 rather than 5 as in the 3D
        // placement.
        attr.add(getLayerAssignment());
        attr.add(getStyledByItem());
        return attr;
    }

    public void setAxis(IFCDIRECTION ifcdirection) {
        axis = ifcdirection;
    }

    public IFCDIRECTION getAxis() {
        return axis;
    }

    public void setRefDirection(IFCDIRECTION ifcdirection) {
        refDirection = ifcdirection;
    }

    public IFCDIRECTION getRefDirection() {
        return refDirection;
    }

    protected IFCDIRECTION axis;
    protected IFCDIRECTION refDirection;
}
