/*
 * Holds one step of a curve font pattern as a visible length followed by an invisible length, and
 * converts the pair to and from a two-entry attribute list. setAllAttributes and getAllAttributes
 * use the same order, so their lists line up. Values are stored as given, without checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVESTYLEFONTPATTERN extends com.renlerex.sae.step.ifc4.IFCPRESENTATIONITEM {

    protected com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE visibleSegmentLength;
    /**
     * The visible length is a plain length measure, while the invisible length is typed as
     * positive. Neither is checked here.
     */
    protected com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE invisibleSegmentLength;

    public IFCCURVESTYLEFONTPATTERN() {
    }

    public IFCCURVESTYLEFONTPATTERN(
            com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE visibleSegmentLength,
            com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE invisibleSegmentLength) {
        setVisibleSegmentLength(visibleSegmentLength);
        setInvisibleSegmentLength(invisibleSegmentLength);
    }

    @Override
    public void setAllAttributes(List list) {
        setVisibleSegmentLength((com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE) list.get(0));
        setInvisibleSegmentLength((com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE) list.get(1));
    }

    @Override
    public List getAllAttributes() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(getVisibleSegmentLength());
        list.add(getInvisibleSegmentLength());
        return list;
    }

    public void setVisibleSegmentLength(
            com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE visibleSegmentLength) {
        this.visibleSegmentLength = visibleSegmentLength;
    }

    public com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE getVisibleSegmentLength() {
        return visibleSegmentLength;
    }

    public void setInvisibleSegmentLength(
            com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE invisibleSegmentLength) {
        this.invisibleSegmentLength = invisibleSegmentLength;
    }

    public com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE getInvisibleSegmentLength() {
        return invisibleSegmentLength;
    }

}
