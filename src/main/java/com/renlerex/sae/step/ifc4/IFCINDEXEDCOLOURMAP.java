/*
 * Ties a tessellated face set to a colour list, an optional opacity and a list of positive-integer
 * colour indices. The four attributes round-trip by position between setAllAttributes and
 * getAllAttributes, in the order mappedTo, opacity, colours, colourIndex.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Colour map assigning colours from a colour list, by index, to the faces of the &quot;mapped-to&quot;
 * IfcTessellatedFaceSet, with an optional opacity.
 */

public class IFCINDEXEDCOLOURMAP extends IFCPRESENTATIONITEM {

    protected IFCTESSELLATEDFACESET mappedTo;
    protected IFCNORMALISEDRATIOMEASURE opacity;
    protected IFCCOLOURRGBLIST colours;
    /**
     * Null means unset. getColourIndex hides this by returning an immutable empty list, so a
     * caller cannot tell unset from empty and cannot add to the returned list while the field is
     * unset.
     */
    protected List<IFCPOSITIVEINTEGER> colourIndex = null;

    public IFCINDEXEDCOLOURMAP() {
    }

    public IFCINDEXEDCOLOURMAP(IFCTESSELLATEDFACESET mappedTo,
                               IFCNORMALISEDRATIOMEASURE opacity,
                               IFCCOLOURRGBLIST colours,
                               List<IFCPOSITIVEINTEGER> colourIndex) {
        this.setMappedTo(mappedTo);
        this.setOpacity(opacity);
        this.setColours(colours);
        this.setColourIndex(colourIndex);
    }

    @Override
    public void setAllAttributes(List attrs) {
        this.setMappedTo((IFCTESSELLATEDFACESET) attrs.get(0));
        this.setOpacity((IFCNORMALISEDRATIOMEASURE) attrs.get(1));
        this.setColours((IFCCOLOURRGBLIST) attrs.get(2));
        // This raw cast does not check element types, so a list holding values other than
        // IFCPOSITIVEINTEGER is accepted here.
        this.setColourIndex((List) attrs.get(3));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getMappedTo());
        attrs.add(this.getOpacity());
        attrs.add(this.getColours());
        // An unset index list comes back as an empty list, not null. Feeding this result to
        // setAllAttributes therefore turns a null field into an empty list.
        attrs.add(this.getColourIndex());
        return attrs;
    }

    public void setMappedTo(IFCTESSELLATEDFACESET mappedTo) {
        this.mappedTo = mappedTo;
    }

    public IFCTESSELLATEDFACESET getMappedTo() {
        return this.mappedTo;
    }

    public void setOpacity(IFCNORMALISEDRATIOMEASURE opacity) {
        this.opacity = opacity;
    }

    public IFCNORMALISEDRATIOMEASURE getOpacity() {
        return this.opacity;
    }

    public void setColours(IFCCOLOURRGBLIST colours) {
        this.colours = colours;
    }

    public IFCCOLOURRGBLIST getColours() {
        return this.colours;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getColourIndex.
     */
    public void setColourIndex(List<IFCPOSITIVEINTEGER> colourIndex) {
        this.colourIndex = colourIndex;
    }

    public List<IFCPOSITIVEINTEGER> getColourIndex() {
        if (this.colourIndex == null) return Collections.emptyList();
        return this.colourIndex;
    }

}
