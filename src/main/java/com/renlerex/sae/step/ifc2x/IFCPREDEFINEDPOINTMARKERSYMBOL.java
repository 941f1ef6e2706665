/*
 * Names a predefined point marker symbol. It inherits the name field through IFCPREDEFINEDSYMBOL
 * and keeps the same layout: setAllAttributes reads position 0, and getAllAttributes returns a
 * one-entry list with the name.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPREDEFINEDPOINTMARKERSYMBOL extends IFCPREDEFINEDSYMBOL {
    
    public IFCPREDEFINEDPOINTMARKERSYMBOL() {
    }
    
    public IFCPREDEFINEDPOINTMARKERSYMBOL( IFCLABEL n ) {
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
