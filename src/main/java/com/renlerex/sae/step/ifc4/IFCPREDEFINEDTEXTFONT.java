package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* A pre-defined text font is a font given through a pre-defined name.
*/
public class IFCPREDEFINEDTEXTFONT
    extends IFCPREDEFINEDITEM
    implements IFCTEXTFONTSELECT
{

    //= CONSTRUCTORS

    public IFCPREDEFINEDTEXTFONT() {
    }
    
    public IFCPREDEFINEDTEXTFONT(IFCLABEL inName) {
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
