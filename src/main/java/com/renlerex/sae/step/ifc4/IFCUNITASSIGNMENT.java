package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Partial implementation of IfcUnitAssignment entity from the Ifc4 specification.
 */
public class IFCUNITASSIGNMENT extends SuperRoot
{
    protected List<IFCUNIT> units = null;

    public IFCUNITASSIGNMENT()
    {
    }

    public IFCUNITASSIGNMENT(List<IFCUNIT> list)
    {
        setUnits(list);
    }

    @Override
    public void setAllAttributes(List list)
    {
        // The single attribute is at index 0, so an empty list throws IndexOutOfBoundsException.
        // The raw List cast leaves element types unchecked.
        setUnits((List)list.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getUnits());
        return (list);
    }


    /**
     * Sets the SET of IfcUnit object.
     */
    public void setUnits(List<IFCUNIT> units)
    {
        this.units = units;
    }

    /**
     * Returns the SET of IfcUnit object if it exists, an empty list otherwise.
     */
    public List<IFCUNIT> getUnits()
    {
        // The empty list is immutable. A list that was set is returned as stored, not copied.
        return units == null ? Collections.emptyList() : units;
    }
}
