/*
 * Models a three-dimensional placement from a location point, an axis and a reference direction,
 * set by constructor or positional list. getAllAttributes returns a seven-entry list that also
 * carries values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS2PLACEMENT3D extends IFCPLACEMENT implements IFCAXIS2PLACEMENT {

    public IFCAXIS2PLACEMENT3D() {

    }

    public IFCAXIS2PLACEMENT3D(IFCPOINT location, IFCDIRECTION axis, IFCDIRECTION refDirection) {
        super();
        setLocation(location);
        setAxis(axis);
        setRefDirection(refDirection);
    }

    /**
     * List order matches the constructor (location, axis, reference direction) and needs at least
     * three entries.
     */
    public void setAllAttributes(List list) {
        setLocation((IFCPOINT) list.get(0));
        setAxis((IFCDIRECTION) list.get(1));
        setRefDirection((IFCDIRECTION) list.get(2));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        attr.add(getLocation());
        // getDim takes index 1, so axis and reference direction come out at indices 2 and 3, one
        // later than setAllAttributes reads them.
        attr.add(getDim());
        attr.add(getAxis());
        attr.add(getRefDirection());
        // getP here always returns null.
        attr.add(getP());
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

    public List<IFCDIRECTION> getP() {
        return null;
    }

    protected IFCDIRECTION axis;
    protected IFCDIRECTION refDirection;
}
