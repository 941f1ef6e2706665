package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCARCINDEX extends ArrayList<IFCPOSITIVEINTEGER> implements IFCSEGMENTINDEXSELECT {

    private List<IFCARCINDEX> currentValue = null;


    /**
     * The index list itself is the only attribute, returned as element 0.
     */
    public List<ArrayList<IFCPOSITIVEINTEGER>> getAllAttributes() {
        List thisAttr = new ArrayList<>();
        thisAttr.add(this);
        return thisAttr;
    }

    public void setAllAttributes(List list) {
        // Keeps element 0 as currentValue, and its indices become the elements of this list, the
        // one getAllAttributes returns and the importer reads.
        currentValue = new ArrayList((List) list.get(0));
        clear();
        addAll((List) currentValue);
    }

    public List getValue() {
        return currentValue;
    }

    public void setValue(List currentValue) {
        this.currentValue = currentValue;
    }
}
