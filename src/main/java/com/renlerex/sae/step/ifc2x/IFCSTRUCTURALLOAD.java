package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Has a single attribute, Name, at position 0.
 */
public class IFCSTRUCTURALLOAD
    extends SuperRoot
{
    protected IFCLABEL name;

    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALLOAD() {
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALLOAD (
            IFCLABEL _Name)
    {
        setName(_Name);
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        // Needs at least one entry; any entries after index 0 are ignored.
        setName((IFCLABEL) attrs.get(0));
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        ret.add(getName());
        return ret;
    }

    public void setName(IFCLABEL entity){
        name = entity;
    }

    public IFCLABEL getName(){
        return name;
    }
}
