/*
 * Holds a named curve font made of a list of dash patterns, and converts it to and from a
 * two-entry attribute list. setAllAttributes and getAllAttributes use the same order: name, then
 * pattern list. The one difference on a round trip is that a null pattern list comes back as an
 * immutable empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.Collections;
import java.util.List;

public class IFCCURVESTYLEFONT extends com.renlerex.sae.step.ifc4.IFCPRESENTATIONITEM implements
        com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT {

    protected com.renlerex.sae.step.ifc4.IFCLABEL name;
    /**
     * May stay null; only getPatternList hides the null.
     */
    protected List<com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTPATTERN> patternList = null;

    public IFCCURVESTYLEFONT() {
    }

    public IFCCURVESTYLEFONT(com.renlerex.sae.step.ifc4.IFCLABEL name,
            List<IFCCURVESTYLEFONTPATTERN> patternList) {
        setName(name);
        setPatternList(patternList);
    }

    /**
     * Reads the name at position 0 and the pattern list at position 1. The unchecked list cast
     * does not check the element types.
     */
    @Override
    public void setAllAttributes(List list) {
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(0));
        setPatternList((List) list.get(1));
    }

    @Override
    public List getAllAttributes() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(getName());
        list.add(getPatternList());
        return list;
    }

    public void setName(com.renlerex.sae.step.ifc4.IFCLABEL name) {
        this.name = name;
    }

    public com.renlerex.sae.step.ifc4.IFCLABEL getName() {
        return name;
    }

    public void setPatternList(List<com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTPATTERN> patternList) {
        this.patternList = patternList;
    }

    /**
     * Returns an immutable empty list when the field is null, so callers must not try to add
     * patterns to the result.
     */
    public List<com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTPATTERN> getPatternList() {
        if (patternList == null) {
            return Collections.emptyList();
        }
        return patternList;
    }

}
