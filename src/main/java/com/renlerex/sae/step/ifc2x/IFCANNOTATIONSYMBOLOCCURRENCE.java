/*
 * Annotation occurrence for symbols that adds no fields. It implements IFCDRAUGHTINGCALLOUTELEMENT
 * so it can be used where that type is expected. It writes item, styles and name, and reads those
 * three plus the inherited layer assignments and styled-by-item values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONSYMBOLOCCURRENCE extends IFCANNOTATIONOCCURRENCE implements IFCDRAUGHTINGCALLOUTELEMENT {

    public IFCANNOTATIONSYMBOLOCCURRENCE() {
    }

    public IFCANNOTATIONSYMBOLOCCURRENCE(IFCREPRESENTATIONITEM item,
                                         IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles,
                                         IFCLABEL name) {
        setItem(item);
        setStyles(styles);
        setName(name);
    }

    @Override
    public void setAllAttributes(List list) {
        // Reads positions 0 to 2 only, so the two extra entries from getAllAttributes are ignored
        // on the way back in.
        setItem((IFCREPRESENTATIONITEM) list.get(0));
        setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR) list.get(1));
        setName((IFCLABEL) list.get(2));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getItem());
        list.add(getStyles());
        list.add(getName());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());

        return list;
    }

}
