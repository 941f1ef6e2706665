/*
 * Adds no fields of its own and maps the name to and from a one-entry list at index 0. Each
 * subclass here overrides both list methods and puts its own values after that name.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSTATIC extends IFCSTRUCTURALLOADORRESULT
{
    public IFCSTRUCTURALLOADSTATIC()
    {}

    public IFCSTRUCTURALLOADSTATIC(IFCLABEL name)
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
