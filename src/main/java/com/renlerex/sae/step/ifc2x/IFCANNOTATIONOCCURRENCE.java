/*
 * Base styled item for annotation occurrences that carries only the inherited item, styles and
 * name. setAllAttributes reads three positional entries, while getAllAttributes appends layer
 * assignments and styled-by-item after them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONOCCURRENCE extends IFCSTYLEDITEM {

    public IFCANNOTATIONOCCURRENCE() {
    }

    public IFCANNOTATIONOCCURRENCE(IFCREPRESENTATIONITEM item,
                                   IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles,
                                   IFCLABEL name) {
        setItem(item);
        setStyles(styles);
        setName(name);
    }

    @Override
    public void setAllAttributes(List list) {
        // The casts are checked only at runtime, so a list whose first three entries have other
        // types fails with ClassCastException.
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
