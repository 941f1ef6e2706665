/*
 * Bounded curve given by an ordered list of points. The field starts as an empty vector, so a
 * newly built polyline reports no points rather than null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOLYLINE extends IFCBOUNDEDCURVE {

    protected IFCCARTESIANPOINT_VECTOR points = new IFCCARTESIANPOINT_VECTOR();


    public IFCPOLYLINE() {
    }

    public IFCPOLYLINE(IFCCARTESIANPOINT_VECTOR points) {
        setPoints(points);
    }

    @Override
    public void setAllAttributes(List values) {
        setPoints((IFCCARTESIANPOINT_VECTOR) values.get(0));
    }

    /**
     * Dim comes first, so points sit at index 1 here, while setAllAttributes reads them from index
     * 0.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getDim());
        all.add(getPoints());
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }

    public void setPoints(IFCCARTESIANPOINT_VECTOR points) {
        this.points = points;
    }

    public IFCCARTESIANPOINT_VECTOR getPoints() {
        return points;
    }
}
