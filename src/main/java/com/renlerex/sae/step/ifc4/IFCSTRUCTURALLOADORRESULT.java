/*
 * Holds only a name and maps it to and from a one-entry attribute list at index 0.
 * getAllAttributes builds a new list on each call, and setAllAttributes ignores any further
 * entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADORRESULT extends IFCSTRUCTURALLOAD
{
    public IFCSTRUCTURALLOADORRESULT()
    {}

    /**
     * @param name
     */
    public IFCSTRUCTURALLOADORRESULT(IFCLABEL name)
    {
        // Initialize all attributes
        setName(name);
    }

    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        return outList;
    }

}
