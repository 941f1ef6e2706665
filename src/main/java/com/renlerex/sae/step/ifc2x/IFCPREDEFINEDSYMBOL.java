/*
 * Names a predefined symbol and makes it usable as an IFCDEFINEDSYMBOLSELECT. The dimension, point
 * marker and terminator symbol classes extend it, and all of them keep the single name at position
 * 0 of the attribute list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPREDEFINEDSYMBOL extends IFCPREDEFINEDITEM implements IFCDEFINEDSYMBOLSELECT {
    
    public IFCPREDEFINEDSYMBOL() {
    }
    
    public IFCPREDEFINEDSYMBOL( IFCLABEL n ) {
        setName(n);
    }
    
    @Override
    public void setAllAttributes( List attributes ) {
        setName((IFCLABEL)attributes.get(0));
    }
    
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(getName());
        return attributes;
    }
}
