/*
 * Base for named predefined items: it stores one IFCLABEL name and exposes it as a one-entry
 * attribute list. setAllAttributes reads position 0 and ignores any later entries, so an empty
 * list throws IndexOutOfBoundsException. Each predefined subclass in this package repeats the same
 * layout.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPREDEFINEDITEM extends SuperRoot {
    
    protected IFCLABEL name;
    
    public IFCPREDEFINEDITEM() {
    }
    
    public IFCPREDEFINEDITEM( IFCLABEL n ) {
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
    
    public void setName(IFCLABEL n) {
        this.name = n;
    }
    
    public IFCLABEL getName() {
        return name;
    }
}
