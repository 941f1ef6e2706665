/*
 * Names a predefined curve font with the one-entry name layout of IFCPREDEFINEDITEM. Implementing
 * IFCCURVESTYLEFONTSELECT lets it be passed wherever that selection type is expected. Its
 * attribute list holds only the name at position 0.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPREDEFINEDCURVEFONT extends IFCPREDEFINEDITEM implements IFCCURVESTYLEFONTSELECT {
    
    public IFCPREDEFINEDCURVEFONT() {
    }
    
    public IFCPREDEFINEDCURVEFONT( IFCLABEL name ) {
        setName(name);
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
