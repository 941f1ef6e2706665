package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SuperRoot directly, so it carries only name, dataOrigin and userDefinedDataOrigin,
 * without globalId or the other IFCROOT attributes.
 */
public class IFCSCHEDULINGTIME extends SuperRoot
{
    /**
    * Name
    *
    * "An identifier or index that is relative to a DataOrigin."
 * 
 * name
    *
    */
    protected IFCLABEL name;

    /**
    * DataOrigin
    *
    * "The origin of this scheduling time as indicated by the DataOrigin, e.g.
scheduling time is user defined such that UserDefinedDataOrigin will be used for
its value."
 * 
 * dataOrigin
    *
    */
    protected IFCDATAORIGINENUM dataOrigin;

    /**
    * UserDefinedDataOrigin
    *
    * "When scheduling time is user defined, then UserDefinedDataOrigin specifies
details."
*
    *
    */
    protected IFCLABEL userDefinedDataOrigin;

    /**
     * Constructors
     */
    public IFCSCHEDULINGTIME()
    {
        super();
    }

    /**
     * Arguments go through the setters, and any of them may be null.
     */
    public IFCSCHEDULINGTIME(IFCLABEL name, IFCDATAORIGINENUM dataOrigin, IFCLABEL userDefinedDataOrigin)
    {
        super();
        this.setName(name);
        this.setDataOrigin(dataOrigin);
        this.setUserDefinedDataOrigin(userDefinedDataOrigin);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // attrs needs at least three entries in this order. A shorter list throws
        // IndexOutOfBoundsException, and a null entry leaves that attribute null.
        setName((IFCLABEL) attrs.get(0));
        setDataOrigin((IFCDATAORIGINENUM) attrs.get(1));
        setUserDefinedDataOrigin((IFCLABEL) attrs.get(2));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // Mirrors setAllAttributes exactly, with three entries in the same order, so the list can
        // be passed back to it unchanged.
        List attrs = new ArrayList();
        attrs.add(this.getName());
        attrs.add(this.getDataOrigin());
        attrs.add(this.getUserDefinedDataOrigin());
        return attrs;
    }

    /**
     * Set value of attribute name
     */
    public void setName(IFCLABEL value)
    {
        this.name = value;
    }

    /**
     * Get value of attribute name
     * @return name
     */
    public IFCLABEL getName()
    {
        return this.name;
    }

    /**
     * Set value of attribute dataOrigin
     */
    public void setDataOrigin(IFCDATAORIGINENUM value)
    {
        this.dataOrigin = value;
    }

    /**
     * Get value of attribute dataOrigin
     * @return dataOrigin
     */
    public IFCDATAORIGINENUM getDataOrigin()
    {
        return this.dataOrigin;
    }

    /**
     * Set value of attribute userDefinedDataOrigin
     */
    public void setUserDefinedDataOrigin(IFCLABEL value)
    {
        this.userDefinedDataOrigin = value;
    }

    /**
     * Get value of attribute userDefinedDataOrigin
     * @return userDefinedDataOrigin
     */
    public IFCLABEL getUserDefinedDataOrigin()
    {
        return this.userDefinedDataOrigin;
    }

}
