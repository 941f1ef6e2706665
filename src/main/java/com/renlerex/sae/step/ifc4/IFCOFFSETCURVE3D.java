/*
 * Three-dimensional offset curve carrying distance and self-intersect like the 2D form, plus a
 * reference direction. It declares its own distance and self-intersect fields rather than sharing
 * them with IFCOFFSETCURVE2D, since both extend IFCOFFSETCURVE directly. Values enter through the
 * constructor or setAllAttributes, both delegating to the setters, and leave through
 * getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOFFSETCURVE3D extends IFCOFFSETCURVE {
    protected IFCLENGTHMEASURE distance;
    protected IFCLOGICAL selfIntersect;
    protected IFCDIRECTION refDirection;

    public IFCOFFSETCURVE3D() {
    }

    public IFCOFFSETCURVE3D(IFCCURVE basisCurve, IFCLENGTHMEASURE distance, IFCLOGICAL selfIntersect, IFCDIRECTION refDirection) {
        this.setBasisCurve(basisCurve);
        this.setDistance(distance);
        this.setSelfIntersect(selfIntersect);
        this.setRefDirection(refDirection);
    }

    /**
     * Consumes indices 0 to 3 in the order basis curve, distance, self-intersect, reference
     * direction; a list shorter than four throws IndexOutOfBoundsException only after the earlier
     * setters have run, leaving the object partly updated.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setBasisCurve((IFCCURVE)list.get(0));
        this.setDistance((IFCLENGTHMEASURE)list.get(1));
        this.setSelfIntersect((IFCLOGICAL)list.get(2));
        this.setRefDirection((IFCDIRECTION)list.get(3));
    }

    /**
     * The method <code>getAllAttributes</code> returns a list of all the
     * attributes of the IFC data type.<br>
     * Return list also includes elements which are inherited from
     * super types.
     *
     * @return  A list of attributes of the IFC data type.
     **/
    @Override
    public List getAllAttributes() {
        // Seven entries: dimension, basis curve, distance, self-intersect, reference direction,
        // layer assignment, styled-by-item, so each input index i appears here at i + 1, e.g.
        // reference direction moves from 3 to 4.
        List list = new ArrayList();
        list.add(this.getDim());
        list.add(this.getBasisCurve());
        list.add(this.getDistance());
        list.add(this.getSelfIntersect());
        list.add(this.getRefDirection());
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

    public void setRefDirection(IFCDIRECTION refDirection) {
        this.refDirection = refDirection;
    }

    public IFCDIRECTION getRefDirection() {
        return refDirection;
    }
}
