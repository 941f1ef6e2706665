/*
 * Holds the attributes of a window lining property set and converts them to and from a positional
 * list. Positions 0 to 3 carry the global id, owner history, name and description, and positions 4
 * to 15 carry the twelve lining values declared here. The full constructor and setAllAttributes
 * assign in that same order. getAllAttributes returns those sixteen values and then five more from
 * inherited getters, giving twenty-one entries. Each setter stores its argument as given, with no
 * range check and null kept as null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOWLININGPROPERTIES
    extends IFCPREDEFINEDPROPERTYSET
{
    /**
     * Leaves all twelve lining fields null until the setters or setAllAttributes assign them.
     */
    public IFCWINDOWLININGPROPERTIES() {
    }

    /**
     * Parameter order matches the list indices. For example, the ninth parameter,
     * firstTransomOffset, corresponds to index 8 in setAllAttributes.
     */
    public IFCWINDOWLININGPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                                     IFCTEXT description, IFCPOSITIVELENGTHMEASURE liningDepth,
                                     IFCNONNEGATIVELENGTHMEASURE liningThickness,
                                     IFCNONNEGATIVELENGTHMEASURE transomThickness,
                                     IFCNONNEGATIVELENGTHMEASURE mullionThickness,
                                     IFCNORMALISEDRATIOMEASURE firstTransomOffset,
                                     IFCNORMALISEDRATIOMEASURE secondTransomOffset,
                                     IFCNORMALISEDRATIOMEASURE firstMullionOffset,
                                     IFCNORMALISEDRATIOMEASURE secondMullionOffset, IFCSHAPEASPECT shapeAspectStyle,
                                     IFCLENGTHMEASURE liningOffset, IFCLENGTHMEASURE liningToPanelOffsetX,
                                     IFCLENGTHMEASURE liningToPanelOffsetY)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setLiningDepth(liningDepth);
        setLiningThickness(liningThickness);
        setTransomThickness(transomThickness);
        setMullionThickness(mullionThickness);
        setFirstTransomOffset(firstTransomOffset);
        setSecondTransomOffset(secondTransomOffset);
        setFirstMullionOffset(firstMullionOffset);
        setSecondMullionOffset(secondMullionOffset);
        setShapeAspectStyle(shapeAspectStyle);
        setLiningOffset(liningOffset);
        setLiningToPanelOffsetX(liningToPanelOffsetX);
        setLiningToPanelOffsetY(liningToPanelOffsetY);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads by fixed index, so the list needs at least sixteen entries or List.get throws
        // IndexOutOfBoundsException. A wrongly typed entry throws ClassCastException after the
        // earlier setters have already run. Anything past index 15 is ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
        setName((IFCLABEL)attributes.get(2));
        setDescription((IFCTEXT)attributes.get(3));
        setLiningDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(4));
        // Indices 5 to 7 share the type IFCNONNEGATIVELENGTHMEASURE, while index 4 is
        // IFCPOSITIVELENGTHMEASURE. Reordering the three thicknesses passes the casts, but moving
        // depth into that range fails the cast.
        setLiningThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(5));
        setTransomThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(6));
        setMullionThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(7));
        // Indices 8 to 11 all hold IFCNORMALISEDRATIOMEASURE, so only their position tells transom
        // offsets from mullion offsets. If two of them are exchanged, the casts still succeed and
        // the wrong fields are silently set.
        setFirstTransomOffset((IFCNORMALISEDRATIOMEASURE)attributes.get(8));
        setSecondTransomOffset((IFCNORMALISEDRATIOMEASURE)attributes.get(9));
        setFirstMullionOffset((IFCNORMALISEDRATIOMEASURE)attributes.get(10));
        setSecondMullionOffset((IFCNORMALISEDRATIOMEASURE)attributes.get(11));
        // Index 12 is an object reference to a shape aspect rather than a measure. It is stored as
        // the same object, not a copy.
        setShapeAspectStyle((IFCSHAPEASPECT)attributes.get(12));
        // Indices 13 to 15 are all IFCLENGTHMEASURE, so, as with the ratio offsets, their order in
        // the list is the only thing that separates lining offset, X offset and Y offset.
        setLiningOffset((IFCLENGTHMEASURE)attributes.get(13));
        setLiningToPanelOffsetX((IFCLENGTHMEASURE)attributes.get(14));
        setLiningToPanelOffsetY((IFCLENGTHMEASURE)attributes.get(15));
    }

    @Override
    public List getAllAttributes() {
        // A fresh list is built on each call. Changing its contents does not affect this object,
        // although the entries are the objects the fields refer to.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getLiningDepth());
        attributes.add(getLiningThickness());
        attributes.add(getTransomThickness());
        attributes.add(getMullionThickness());
        attributes.add(getFirstTransomOffset());
        attributes.add(getSecondTransomOffset());
        attributes.add(getFirstMullionOffset());
        attributes.add(getSecondMullionOffset());
        attributes.add(getShapeAspectStyle());
        attributes.add(getLiningOffset());
        attributes.add(getLiningToPanelOffsetX());
        attributes.add(getLiningToPanelOffsetY());

        // These five values come from inherited getters and occupy indices 16 to 20.
        // setAllAttributes never reads them, so a get-then-set round trip restores only indices 0
        // to 15.
        attributes.add(getHasContext());
        attributes.add(getHasAssociations());
        attributes.add(getDefinesType());
        attributes.add(getIsDefinedBy());
        attributes.add(getDefinesOccurrence());
        return attributes;
    }

    public void setLiningDepth(IFCPOSITIVELENGTHMEASURE liningDepth) {
        this.liningDepth = liningDepth;
    }

    public IFCPOSITIVELENGTHMEASURE getLiningDepth() {
        return this.liningDepth;
    }

    public void setLiningThickness(IFCNONNEGATIVELENGTHMEASURE liningThickness) {
        this.liningThickness = liningThickness;
    }

    public IFCNONNEGATIVELENGTHMEASURE getLiningThickness() {
        return this.liningThickness;
    }

    public void setTransomThickness(IFCNONNEGATIVELENGTHMEASURE transomThickness) {
        this.transomThickness = transomThickness;
    }

    public IFCNONNEGATIVELENGTHMEASURE getTransomThickness() {
        return this.transomThickness;
    }

    public void setMullionThickness(IFCNONNEGATIVELENGTHMEASURE mullionThickness) {
        this.mullionThickness = mullionThickness;
    }

    public IFCNONNEGATIVELENGTHMEASURE getMullionThickness() {
        return this.mullionThickness;
    }

    public void setFirstTransomOffset(IFCNORMALISEDRATIOMEASURE firstTransomOffset) {
        this.firstTransomOffset = firstTransomOffset;
    }

    public IFCNORMALISEDRATIOMEASURE getFirstTransomOffset() {
        return this.firstTransomOffset;
    }

    public void setSecondTransomOffset(IFCNORMALISEDRATIOMEASURE secondTransomOffset) {
        this.secondTransomOffset = secondTransomOffset;
    }

    public IFCNORMALISEDRATIOMEASURE getSecondTransomOffset() {
        return this.secondTransomOffset;
    }

    public void setFirstMullionOffset(IFCNORMALISEDRATIOMEASURE firstMullionOffset) {
        this.firstMullionOffset = firstMullionOffset;
    }

    public IFCNORMALISEDRATIOMEASURE getFirstMullionOffset() {
        return this.firstMullionOffset;
    }

    public void setSecondMullionOffset(IFCNORMALISEDRATIOMEASURE secondMullionOffset) {
        this.secondMullionOffset = secondMullionOffset;
    }

    public IFCNORMALISEDRATIOMEASURE getSecondMullionOffset() {
        return this.secondMullionOffset;
    }

    public void setShapeAspectStyle(IFCSHAPEASPECT shapeAspectStyle) {
        this.shapeAspectStyle = shapeAspectStyle;
    }

    public IFCSHAPEASPECT getShapeAspectStyle() {
        return this.shapeAspectStyle;
    }

    public void setLiningOffset(IFCLENGTHMEASURE liningOffset) {
        this.liningOffset = liningOffset;
    }

    public IFCLENGTHMEASURE getLiningOffset() {
        return this.liningOffset;
    }

    public void setLiningToPanelOffsetX(IFCLENGTHMEASURE liningToPanelOffsetX) {
        this.liningToPanelOffsetX = liningToPanelOffsetX;
    }

    public IFCLENGTHMEASURE getLiningToPanelOffsetX() {
        return this.liningToPanelOffsetX;
    }

    public void setLiningToPanelOffsetY(IFCLENGTHMEASURE liningToPanelOffsetY) {
        this.liningToPanelOffsetY = liningToPanelOffsetY;
    }

    public IFCLENGTHMEASURE getLiningToPanelOffsetY() {
        return this.liningToPanelOffsetY;
    }

    /**
     * The declared types differ by field: depth uses a positive length measure, the three
     * thicknesses a non-negative length measure, the four offsets a normalised ratio, and the last
     * three plain length measures. Because the fields are protected, subclasses can assign them
     * without the setters.
     */
    protected IFCPOSITIVELENGTHMEASURE liningDepth;
    protected IFCNONNEGATIVELENGTHMEASURE liningThickness;
    protected IFCNONNEGATIVELENGTHMEASURE transomThickness;
    protected IFCNONNEGATIVELENGTHMEASURE mullionThickness;
    protected IFCNORMALISEDRATIOMEASURE firstTransomOffset;
    protected IFCNORMALISEDRATIOMEASURE secondTransomOffset;
    protected IFCNORMALISEDRATIOMEASURE firstMullionOffset;
    protected IFCNORMALISEDRATIOMEASURE secondMullionOffset;
    protected IFCSHAPEASPECT shapeAspectStyle;
    protected IFCLENGTHMEASURE liningOffset;
    protected IFCLENGTHMEASURE liningToPanelOffsetX;
    protected IFCLENGTHMEASURE liningToPanelOffsetY;
}
