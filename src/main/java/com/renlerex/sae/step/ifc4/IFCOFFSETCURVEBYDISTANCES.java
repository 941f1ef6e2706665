/*
 * Offset curve whose offsets are a list of geometric representation items plus a label tag; the
 * list field stays null until set, and its getter substitutes an empty list so readers need no
 * null check.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOFFSETCURVEBYDISTANCES extends IFCOFFSETCURVE {
    protected List<IFCGEOMETRICREPRESENTATIONITEM> offsetValues = null;
    protected IFCLABEL tag;

    public IFCOFFSETCURVEBYDISTANCES() {
    }

    public IFCOFFSETCURVEBYDISTANCES(IFCCURVE basisCurve, List<IFCGEOMETRICREPRESENTATIONITEM> offsetValues, IFCLABEL tag) {
        this.setBasisCurve(basisCurve);
        this.setOffsetValues(offsetValues);
        this.setTag(tag);
    }

    /**
     * Index 1 is cast to a raw List, so element types are not checked here; a list holding other
     * types fails only when an element is later read as IFCGEOMETRICREPRESENTATIONITEM.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setBasisCurve((IFCCURVE)list.get(0));
        this.setOffsetValues((List)list.get(1));
        this.setTag((IFCLABEL)list.get(2));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getDim());
        list.add(this.getBasisCurve());
        list.add(this.getOffsetValues());
        list.add(this.getTag());
        list.add(this.getLayerAssignment());
        list.add(this.getStyledByItem());
        return list;
    }

    public void setOffsetValues(List<IFCGEOMETRICREPRESENTATIONITEM> offsetValues) {
        this.offsetValues = offsetValues;
    }

    /**
     * Returns the stored list itself when set, so changes through it alter this object; when unset
     * it returns an immutable empty list, so adding to that result throws
     * UnsupportedOperationException.
     */
    public List<IFCGEOMETRICREPRESENTATIONITEM> getOffsetValues() {
        if (this.offsetValues == null)
            return Collections.emptyList();
        return offsetValues;
    }

    public void setTag(IFCLABEL tag) {
        this.tag = tag;
    }

    public IFCLABEL getTag() {
        return tag;
    }
}
