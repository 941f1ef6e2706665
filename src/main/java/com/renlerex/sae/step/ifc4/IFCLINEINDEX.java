package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINEINDEX extends ArrayList<IFCPOSITIVEINTEGER> implements IFCSEGMENTINDEXSELECT {
    private List<IFCLINEINDEX> currentValue = null;

    /**
     * Wraps this list itself, so later changes to its indices show in the result.
     */
    public List<ArrayList<IFCPOSITIVEINTEGER>> getAllAttributes() {
        final ArrayList<ArrayList<IFCPOSITIVEINTEGER>> allAttributes = new ArrayList<ArrayList<IFCPOSITIVEINTEGER>>();
        allAttributes.add(this);
        return allAttributes;
    }

    public void setAllAttributes(final List allAttributes) {
        // Fills currentValue, and its indices become the elements of this list, the one
        // getAllAttributes returns and the importer reads.
        this.currentValue = new ArrayList((List) allAttributes.get(0));
        clear();
        addAll((List) this.currentValue);
    }

    /**
     * @return the currentValue
     */
    public List getValue() {
        return currentValue;
    }

    /**
     * @param currentValue the currentValue to set
     */
    public void setValue(final List currentValue) {
        this.currentValue = currentValue;
    }

}
