/*
 * Models a two-dimensional placement from a location point and a reference direction; implementing
 * IFCAXIS2PLACEMENT lets it stand wherever that type is expected.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS2PLACEMENT2D extends IFCPLACEMENT implements IFCAXIS2PLACEMENT {

    public IFCAXIS2PLACEMENT2D() {

    }

    public IFCAXIS2PLACEMENT2D(IFCPOINT ifcpoint, IFCDIRECTION ifcdirection) {
        super();
        setLocation(ifcpoint);
        setRefDirection(ifcdirection);
    }

    /**
     * Needs at least two entries, point first; a shorter list throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List list) {
        setLocation((IFCPOINT) list.get(0));
        setRefDirection((IFCDIRECTION) list.get(1));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        attr.add(getLocation());
        attr.add(getDim());
        attr.add(getRefDirection());
        // getP always returns null, so this fourth entry is null.
        attr.add(getP());
        attr.add(getLayerAssignment());
        attr.add(getStyledByItem());
        return attr;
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

    protected IFCDIRECTION refDirection;
}
