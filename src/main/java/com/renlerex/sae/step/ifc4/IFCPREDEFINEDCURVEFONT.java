package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* A predefined curve font is a font given through a pre-defined name.
*/
public class IFCPREDEFINEDCURVEFONT
    extends IFCPREDEFINEDITEM
    implements IFCCURVESTYLEFONTSELECT
{

    //= CONSTRUCTORS

    public IFCPREDEFINEDCURVEFONT() {
    }
    
    public IFCPREDEFINEDCURVEFONT(IFCLABEL inName) {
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
        // Name is the only entry, matching the layout of IFCPREDEFINEDITEM.
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getName());
        return attributes;
    }



}
