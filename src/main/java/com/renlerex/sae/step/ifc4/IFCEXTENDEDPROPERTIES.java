/*
 * Groups a named and described list of IFCPROPERTY objects under IFCPROPERTYABSTRACTION. The three
 * explicit values go in through the constructor or through setAllAttributes at positions 0 to 2.
 * getAllAttributes returns them followed by the superclass HasExternalReferences value at position
 * 3. An unset property list reads back as an empty list, not null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCEXTENDEDPROPERTIES extends IFCPROPERTYABSTRACTION
{
    // -----------------------------------------------------------------------
    // Attributes and their public accessor methods
    // -----------------------------------------------------------------------

    protected IFCIDENTIFIER name;
    protected IFCTEXT description;
    /**
     * Stays null until it is set, but getProperties hides that null from callers.
     */
    protected List<IFCPROPERTY> properties = null;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEXTENDEDPROPERTIES()
    {
    }

    public IFCEXTENDEDPROPERTIES(IFCIDENTIFIER Name,
                                 IFCTEXT description,
                                 List<IFCPROPERTY> properties)
    {
        setName(Name);
        setDescription(description);
        setProperties(properties);
    }

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------

    @Override
    public void setAllAttributes(List AllAttributes)
    {
        setName((IFCIDENTIFIER) AllAttributes.get(0));
        setDescription((IFCTEXT) AllAttributes.get(1));
        // The raw cast does not check that elements are IFCPROPERTY. A null at position 2 stores
        // null, which getProperties then reports as empty.
        setProperties((List) AllAttributes.get(2));
    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------

    @Override
    public List getAllAttributes()
    {
        ArrayList AttrList = new ArrayList();
        AttrList.add(getName());
        AttrList.add(getDescription());
        // When properties is null, this adds an immutable empty list. Feeding the result back into
        // setAllAttributes replaces null with that list, and a later add on it throws
        // UnsupportedOperationException.
        AttrList.add(getProperties());
        AttrList.add(getHasExternalReferences());
        return AttrList;
    }

    // -----------------------------------------------------------------------
    // Class specific getter and setter methods.
    // -----------------------------------------------------------------------

    public void setName(IFCIDENTIFIER Name)
    {
        this.name = Name;
    }

    public IFCIDENTIFIER getName()
    {
        return name;
    }

    public void setDescription(IFCTEXT description)
    {
        this.description = description;
    }

    public IFCTEXT getDescription()
    {
        return description;
    }

    public void setProperties(List<IFCPROPERTY> properties)
    {
        this.properties = properties;
    }

    public List<IFCPROPERTY> getProperties()
    {
        // Collections.emptyList() is immutable, so a caller that wants to add properties must
        // supply its own list through setProperties.
        if (properties == null)
        {
            return Collections.emptyList();
        }
        return properties;
    }
}
