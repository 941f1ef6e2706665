/*
 * Holds one segment of a composite curve: its transition code, a same-sense flag and the parent
 * curve. The full constructor and setAllAttributes fill these three fields through the same
 * setters. getAllAttributes returns a longer list that adds inherited values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMPOSITECURVESEGMENT extends IFCSEGMENT {

    protected IFCBOOLEAN sameSense;

    protected IFCCURVE parentCurve;

    public IFCCOMPOSITECURVESEGMENT() {
    }

    public IFCCOMPOSITECURVESEGMENT(IFCTRANSITIONCODE ptransition, IFCBOOLEAN psameSense,
                                    IFCCURVE pparentCurve) {
        setTransition(ptransition);
        setSameSense(psameSense);
        setParentCurve(pparentCurve);
    }

    /**
     * Expects at least three entries in constructor order. A wrong element type throws
     * ClassCastException after the earlier setters have already run.
     */
    public void setAllAttributes(List list) {
        setTransition((IFCTRANSITIONCODE) list.get(0));
        setSameSense((IFCBOOLEAN) list.get(1));
        setParentCurve((IFCCURVE) list.get(2));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getTransition()); // 0
        // getDim takes position 1 here, so sameSense and parentCurve sit at 2 and 3 in this list.
        list.add(getDim()); // 1
        list.add(getSameSense()); // 2
        list.add(getParentCurve()); // 3
        list.add(getLayerAssignment()); // 4
        list.add(getStyledByItem()); // 5
        list.add(getUsingCurves()); // 6
        return list;
    }

    public void setTransition(IFCTRANSITIONCODE ptransition) {
        transition = ptransition;
    }

    /**
     * Stores the caller's list itself in the inherited usingCurves field, so later edits to that
     * list show through.
     */
    public void setUsingCurves(List<IFCCOMPOSITECURVE> plist) {
        usingCurves = plist;
    }

    public void setSameSense(IFCBOOLEAN psameSense) {
        sameSense = psameSense;
    }

    public IFCBOOLEAN getSameSense() {
        return sameSense;
    }

    public void setParentCurve(IFCCURVE pparentCurve) {
        parentCurve = pparentCurve;
    }

    public IFCCURVE getParentCurve() {
        return parentCurve;
    }
}
