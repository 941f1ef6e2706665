/*
 * Holds a single name label for a presentation item, set by the constructor, setAllAttributes or
 * setName, and returned as the only attribute.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* A predefined item is an item given through a pre-defined name.
*/
public class IFCPREDEFINEDITEM
    extends IFCPRESENTATIONITEM
{

    //= ATTRIBUTES

    protected IFCLABEL name;  

    //= CONSTRUCTORS

    public IFCPREDEFINEDITEM() {
    }
    
    public IFCPREDEFINEDITEM(IFCLABEL inName) {
        setName(inName);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Index 0 must be an IFCLABEL or null; any further indices are ignored.
        setName((IFCLABEL)inParameters.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getName());
        return attributes;
    }

    public void setName(IFCLABEL inName) {
        name = inName;
    }
    
    public IFCLABEL getName() {
        // Null until a name is set.
        return name;
    }



}
