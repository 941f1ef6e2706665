/*
 * Marks an external reference as a fill style. It adds no fields, keeping location, identification
 * and name in IFCEXTERNALREFERENCE. Implementing IFCFILLSTYLESELECT lets it stand wherever that
 * type is accepted.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTERNALLYDEFINEDHATCHSTYLE
	extends IFCEXTERNALREFERENCE
	implements IFCFILLSTYLESELECT
{
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEXTERNALLYDEFINEDHATCHSTYLE()
    {
    }
    
    public IFCEXTERNALLYDEFINEDHATCHSTYLE(IFCURIREFERENCE Location, 
    										IFCIDENTIFIER Identification,
    										IFCLABEL Name)
    {
        setLocation(Location);
        setIdentification(Identification);
        setName(Name);
    }

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------
    
    @Override
    public void setAllAttributes(List AllAttributes)
    {
        // Uses the same positions as IFCEXTERNALREFERENCE: 0 is location, 1 identification and 2
        // name. A list shorter than 3 throws IndexOutOfBoundsException.
        setLocation((IFCURIREFERENCE)AllAttributes.get(0));
        setIdentification((IFCIDENTIFIER)AllAttributes.get(1));
        setName((IFCLABEL)AllAttributes.get(2));
    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------
    
    @Override
    public List getAllAttributes()
    {
        ArrayList AttrList = new ArrayList();
        AttrList.add(getLocation());
        AttrList.add(getIdentification());
        AttrList.add(getName());
        // Position 3 holds the inherited relationship list, an empty list when unset, and
        // setAllAttributes does not read it back.
        AttrList.add(getExternalReferenceForResources());
        return AttrList;
    }
    
}
