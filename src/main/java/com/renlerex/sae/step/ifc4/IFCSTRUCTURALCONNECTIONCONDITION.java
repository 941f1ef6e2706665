package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCONNECTIONCONDITION extends SuperRoot
{
    protected IFCLABEL name;

    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCONNECTIONCONDITION()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCONNECTIONCONDITION(IFCLABEL name)
    {
        super();
        setName(name);
    }

    /**
     * Fills all attributes.
     */
    @Override
    public void setAllAttributes(List li)
    {
        // Only position 0 is read. The list needs at least one entry, either an IFCLABEL or null.
        setName((IFCLABEL) li.get(0));
    }

    /**
     * Get all attributes in a List.
     */
    @Override
    public List getAllAttributes()
    {
        // A single entry, in the same position setAllAttributes reads, so the output can be fed
        // straight back.
        List<Object> li = new ArrayList();
        li.add(getName());
        return li;
    }

    public void setName(IFCLABEL attr)
    {
        name = attr;
    }

    public IFCLABEL getName()
    {
        return name;
    }

}
