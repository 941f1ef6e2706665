/*
 * Holds an annotation occurrence that adds a fill-style target point and a global-or-local enum to
 * the inherited item, styles and name. The full constructor and setAllAttributes both set the same
 * five attributes through the setters. getAllAttributes returns those five in the same order and
 * then appends the inherited layer assignments and styled-by-item values, so it reads seven
 * entries but writes only five.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONFILLAREAOCCURRENCE extends IFCANNOTATIONOCCURRENCE {
    protected IFCPOINT fillStyleTarget;
    protected IFCGLOBALORLOCALENUM globalOrLocal;


    public IFCANNOTATIONFILLAREAOCCURRENCE() {
    }

    public IFCANNOTATIONFILLAREAOCCURRENCE(IFCREPRESENTATIONITEM item,
                                           IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles,
                                           IFCLABEL name,
                                           IFCPOINT fillStyleTarget,
                                           IFCGLOBALORLOCALENUM globalOrLocal) {
        setItem(item);
        setStyles(styles);
        setName(name);
        setFillStyleTarget(fillStyleTarget);
        setGlobalOrLocal(globalOrLocal);
    }

    @Override
    public void setAllAttributes(List list) {
        // Positions 0 to 4 must follow the order that getAllAttributes emits. A list shorter than
        // five throws IndexOutOfBoundsException, and an element of the wrong type throws
        // ClassCastException.
        setItem((IFCREPRESENTATIONITEM) list.get(0));
        setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR) list.get(1));
        setName((IFCLABEL) list.get(2));
        setFillStyleTarget((IFCPOINT) list.get(3));
        setGlobalOrLocal((IFCGLOBALORLOCALENUM) list.get(4));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getItem());
        list.add(getStyles());
        list.add(getName());
        list.add(getFillStyleTarget());
        list.add(getGlobalOrLocal());
        // setAllAttributes never reads entries 5 and 6, so feeding this list back restores only
        // the first five.
        list.add(getLayerAssignments());
        list.add(getStyledByItem());

        return list;
    }

    public void setFillStyleTarget(IFCPOINT fillStyleTarget) {
        this.fillStyleTarget = fillStyleTarget;
    }

    public IFCPOINT getFillStyleTarget() {
        return fillStyleTarget;
    }

    public void setGlobalOrLocal(IFCGLOBALORLOCALENUM globalOrLocal) {
        this.globalOrLocal = globalOrLocal;
    }

    public IFCGLOBALORLOCALENUM getGlobalOrLocal() {
        return globalOrLocal;
    }

}
