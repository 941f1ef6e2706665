package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* This entity defines a container for property definitions representing types of information that are predefined by IFC.
*/
public class IFCPREDEFINEDPROPERTIES
    extends IFCPROPERTYABSTRACTION
{

    //= METHODS
    
    @Override
    public List getAllAttributes()
    {
        // Only the inherited HasExternalReferences list is reported, and setAllAttributes is not
        // overridden in this class.
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getHasExternalReferences());
        return attributes;
    }



}
