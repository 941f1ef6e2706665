/*
 * Extends the offset curve with a length distance and a self-intersection flag; the constructor
 * and setAllAttributes both route through the setters, and getAllAttributes places these three
 * values between the dimension and the inherited layer and style entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOFFSETCURVE2D extends IFCOFFSETCURVE {
    protected IFCLENGTHMEASURE distance;
    protected IFCLOGICAL selfIntersect;

    public IFCOFFSETCURVE2D() {
    }

    public IFCOFFSETCURVE2D(IFCCURVE basisCurve, IFCLENGTHMEASURE distance, IFCLOGICAL selfIntersect) {
        this.setBasisCurve(basisCurve);
        this.setDistance(distance);
        this.setSelfIntersect(selfIntersect);
    }

    /**
     * Expects at least three entries in the order basis curve, distance, self-intersect; extra
     * entries are ignored, and a wrong type at any index fails at its cast.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setBasisCurve((IFCCURVE)list.get(0));
        this.setDistance((IFCLENGTHMEASURE)list.get(1));
        this.setSelfIntersect((IFCLOGICAL)list.get(2));
    }

    /**
     * Six entries; index 0 is the dimension, so the basis curve sits at index 1 here rather than
     * at index 0 as in setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getDim());
        list.add(this.getBasisCurve());
        list.add(this.getDistance());
        list.add(this.getSelfIntersect());
        list.add(this.getLayerAssignment());
        list.add(this.getStyledByItem());
        return list;
    }

    public void setDistance(IFCLENGTHMEASURE distance) {
        this.distance = distance;
    }

    public IFCLENGTHMEASURE getDistance() {
        return distance;
    }

    public void setSelfIntersect(IFCLOGICAL selfIntersect) {
        this.selfIntersect = selfIntersect;
    }

    public IFCLOGICAL getSelfIntersect() {
        return selfIntersect;
    }
}
