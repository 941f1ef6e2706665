/*
 * Root load entity holding one optional name, the only value setAllAttributes reads (index 0) and
 * the only entry getAllAttributes returns. The load configuration subclass keeps name at index 0
 * and appends its own values after it.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOAD extends SuperRoot
{
    /**
     * Null until set; both accessors pass null through unchanged.
     */
    protected IFCLABEL name = null;

    public IFCSTRUCTURALLOAD()
    {
    }

    public IFCSTRUCTURALLOAD( IFCLABEL name
)
    {
        this.setName(name);
    }

    public void setAllAttributes(List args)
    {
        this.setName((IFCLABEL)args.get(0));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
    
        attributes.add(this.getName());

        return attributes;
    }

    public void setName(IFCLABEL name)
    {
        this.name = name;
    }

    public IFCLABEL getName()
    {
        return this.name;
    }
}
