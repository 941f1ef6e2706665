/*
 * Represents a curve defined relative to a basis curve, holding that one reference and moving it
 * in and out through positional attribute lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOFFSETCURVE extends IFCCURVE {
    protected IFCCURVE basisCurve;

    public IFCOFFSETCURVE() {
    }

    public IFCOFFSETCURVE(IFCCURVE basisCurve) {
        this.setBasisCurve(basisCurve);
    }

    /**
     * Reads only index 0, which must be an IFCCURVE or the cast throws ClassCastException; an
     * empty list throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setBasisCurve((IFCCURVE)list.get(0));
    }

    /**
     * Output has four entries: dimension, basis curve, then the inherited layer assignment and
     * styled-by-item values, so its indices do not line up with the single-entry input.
     */
    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getDim());
        list.add(this.getBasisCurve());
        list.add(this.getLayerAssignment());
        list.add(this.getStyledByItem());
        return list;
    }

    public void setBasisCurve(IFCCURVE basisCurve) {
        this.basisCurve = basisCurve;
    }

    public IFCCURVE getBasisCurve() {
        return basisCurve;
    }
}
