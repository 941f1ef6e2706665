/*
 * Names a predefined colour using the single-name layout of IFCPREDEFINEDITEM. Because it
 * implements IFCCOLOUR, it can be stored as the layer colour of
 * IFCPRESENTATIONLAYERASSIGNMENTWITHSTYLE. Its attribute list is just the name at position 0.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPREDEFINEDCOLOUR extends IFCPREDEFINEDITEM implements IFCCOLOUR {
    
    public IFCPREDEFINEDCOLOUR() {
    }
    
    public IFCPREDEFINEDCOLOUR( IFCLABEL n ) {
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
