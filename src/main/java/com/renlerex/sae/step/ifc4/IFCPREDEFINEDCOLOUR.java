package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* A predefined colour is a colour given through a pre-defined name.
*/
public class IFCPREDEFINEDCOLOUR
    extends IFCPREDEFINEDITEM
    implements IFCCOLOUR
{

    //= CONSTRUCTORS

    public IFCPREDEFINEDCOLOUR() {
    }
    
    public IFCPREDEFINEDCOLOUR(IFCLABEL inName) {
        setName(inName);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // A null or empty parameter list throws before Name is set.
        setName((IFCLABEL)inParameters.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        // Name is the only entry, and no relation lists are added.
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getName());
        return attributes;
    }



}
