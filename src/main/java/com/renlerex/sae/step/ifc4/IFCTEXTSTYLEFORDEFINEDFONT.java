/*
 * Pairs a text colour with a background colour and converts them to and from a two-entry list,
 * with the colour first.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLEFORDEFINEDFONT extends IFCPRESENTATIONITEM {

    protected IFCCOLOUR colour;

    protected IFCCOLOUR backgroundColour;

    public IFCTEXTSTYLEFORDEFINEDFONT() {
    }

    public IFCTEXTSTYLEFORDEFINEDFONT(IFCCOLOUR colour, IFCCOLOUR backgroundColour) {
        setColour(colour);
        setBackgroundColour(backgroundColour);
    }

    /**
     * Needs at least two entries. A null entry clears the matching colour, while an entry that is
     * not a colour throws ClassCastException.
     */
    public void setAllAttributes(List attributes) {
        setColour((IFCCOLOUR) attributes.get(0));
        setBackgroundColour((IFCCOLOUR) attributes.get(1));
    }

    /**
     * Returns a fresh list of exactly two entries, either of which may be null.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getColour());
        list.add(getBackgroundColour());

        return list;
    }

    public void setColour(IFCCOLOUR colour) {
        this.colour = colour;
    }

    public IFCCOLOUR getColour() {
        return colour;
    }

    public void setBackgroundColour(IFCCOLOUR backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public IFCCOLOUR getBackgroundColour() {
        return backgroundColour;
    }
}
