/*
 * Models a structural connection condition that records a name and one slippage length for each of
 * three axes. Its attribute list has no inverse entries, so getAllAttributes returns exactly the
 * four values that setAllAttributes reads, in the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSLIPPAGECONNECTIONCONDITION extends IFCSTRUCTURALCONNECTIONCONDITION {

    /**
     * Each axis value may stay null; nothing here requires all three to be set.
     */
    protected IFCLENGTHMEASURE slippageX;
    protected IFCLENGTHMEASURE slippageY;
    protected IFCLENGTHMEASURE slippageZ;

    public IFCSLIPPAGECONNECTIONCONDITION() {
    }

    public IFCSLIPPAGECONNECTIONCONDITION(
            IFCLABEL name,
            IFCLENGTHMEASURE slippagex,
            IFCLENGTHMEASURE slippagey,
            IFCLENGTHMEASURE slippagez) {
        setName(name);
        setSlippageX(slippagex);
        setSlippageY(slippagey);
        setSlippageZ(slippagez);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Needs four entries: index 0 is the name and indices 1 to 3 are the X, Y and Z slippage;
        // passing getAllAttributes output back restores the whole object.
        setName((IFCLABEL) attributes.get(0));
        setSlippageX((IFCLENGTHMEASURE) attributes.get(1));
        setSlippageY((IFCLENGTHMEASURE) attributes.get(2));
        setSlippageZ((IFCLENGTHMEASURE) attributes.get(3));
    }

    @Override
    public List getAllAttributes() {
        List attrlist = new ArrayList();
        attrlist.add(getName());
        attrlist.add(getSlippageX());
        attrlist.add(getSlippageY());
        attrlist.add(getSlippageZ());

        return attrlist;
    }

    public void setSlippageX(IFCLENGTHMEASURE slippagex) {
        this.slippageX = slippagex;
    }

    public IFCLENGTHMEASURE getSlippageX() {
        return this.slippageX;
    }

    public void setSlippageY(IFCLENGTHMEASURE slippagey) {
        this.slippageY = slippagey;
    }

    public IFCLENGTHMEASURE getSlippageY() {
        return this.slippageY;
    }

    public void setSlippageZ(IFCLENGTHMEASURE slippagez) {
        this.slippageZ = slippagez;
    }

    public IFCLENGTHMEASURE getSlippageZ() {
        return this.slippageZ;
    }
}
