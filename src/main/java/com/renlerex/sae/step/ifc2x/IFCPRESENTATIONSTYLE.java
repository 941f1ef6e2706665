/*
 * Holds a presentation style's name, the single IFCLABEL that the constructor, setName and
 * setAllAttributes set and that getAllAttributes returns as a one-entry list. setAllAttributes
 * reads only position 0, so any entries after the first are ignored.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPRESENTATIONSTYLE extends SuperRoot {

    protected IFCLABEL name;

    public IFCPRESENTATIONSTYLE() {
    }

    public IFCPRESENTATIONSTYLE( IFCLABEL n ) {
        setName(n);
    }

    @Override
    public void setAllAttributes( List attributes ) {
        setName((IFCLABEL) attributes.get(0));
    }

    @Override
    public List getAllAttributes() {
      ArrayList attributes = new ArrayList();
      attributes.add(getName());
      return attributes;
    }

    public void setName(IFCLABEL n) {
        this.name = n;
    }

    public IFCLABEL getName() {
        return name;
    }
}
