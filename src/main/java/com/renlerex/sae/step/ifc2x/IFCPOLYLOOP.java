/*
 * Loop bounded by a list of cartesian points. The polygon starts as an empty vector, and
 * setPolygon replaces that vector rather than adding to it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOLYLOOP extends IFCLOOP {

    protected IFCCARTESIANPOINT_VECTOR polygon = new IFCCARTESIANPOINT_VECTOR();


    public IFCPOLYLOOP() {
    }

    public IFCPOLYLOOP(IFCCARTESIANPOINT_VECTOR polygon) {
        setPolygon(polygon);
    }

    @Override
    public void setAllAttributes(List values) {
        setPolygon((IFCCARTESIANPOINT_VECTOR) values.get(0));
    }

    /**
     * Polygon at index 0, matching setAllAttributes, followed by the two inherited relations.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getPolygon());
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }

    public void setPolygon(IFCCARTESIANPOINT_VECTOR polygon) {
        this.polygon = polygon;
    }

    public IFCCARTESIANPOINT_VECTOR getPolygon() {
        return polygon;
    }
}
