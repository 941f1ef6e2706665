/*
 * Holds a name and a description and exposes them as a two-position attribute list, with the name
 * at index 0 and the description at index 1. The constraint-relationship subclass repeats this
 * layout at the same indices instead of calling these list methods.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcResourceLevelRelationship
 */

public class IFCRESOURCELEVELRELATIONSHIP extends SuperRoot
{
    /* Constructors */
    public IFCRESOURCELEVELRELATIONSHIP()
    {

    }

    public IFCRESOURCELEVELRELATIONSHIP(IFCLABEL name, IFCTEXT description)
    {
        setName(name);
        setDescription(description);
    }

    /**
     * A list with fewer than two entries throws IndexOutOfBoundsException. Null entries are
     * accepted and simply clear the matching field.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setName((IFCLABEL) attributeValues.get(0));
        setDescription((IFCTEXT) attributeValues.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getName());
        attributeValues.add(getDescription());
        return attributeValues;
    }

    /* Setters and getters */
    public void setName(IFCLABEL name)
    {
        this.name = name;
    }

    public IFCLABEL getName()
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

    /* Attributes */
    protected IFCLABEL name;

    protected IFCTEXT description;

}
