/*
 * Holds a unit built from a list of unit elements, a unit kind, a user-defined type label and a
 * name. The constructor and setAllAttributes fill these four in one order. getAllAttributes
 * returns them in that order plus a fifth entry from getDimensions.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDERIVEDUNIT extends SuperRoot implements IFCUNIT
{
    /**
     * Stays null until set; getElements hides the null by returning an empty list.
     */
    protected List<IFCDERIVEDUNITELEMENT> elements = null;
    protected IFCDERIVEDUNITENUM unitType;
    protected IFCLABEL userDefinedType;
    protected IFCLABEL name;
    
    public IFCDERIVEDUNIT()
    {
    }
    
    public IFCDERIVEDUNIT(List<IFCDERIVEDUNITELEMENT> elements, IFCDERIVEDUNITENUM unitType, IFCLABEL userDefinedType, IFCLABEL name)
    {
        setElements(elements);
        setUnitType(unitType);
        setUserDefinedType(userDefinedType);
        setName(name);
    }
    
    @Override
    public void setAllAttributes(List fields)
    {
        setElements((List)fields.get(0));
        setUnitType((IFCDERIVEDUNITENUM)fields.get(1));
        setUserDefinedType((IFCLABEL)fields.get(2));
        setName((IFCLABEL)fields.get(3));
    }
    
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getElements());
        res.add(getUnitType());
        res.add(getUserDefinedType());
        res.add(getName());
        res.add(getDimensions());
        return res;
    }
    
    public void setElements(List<IFCDERIVEDUNITELEMENT> newElements)
    {
        elements = newElements;
    }
    
    public List<IFCDERIVEDUNITELEMENT> getElements()
    {
        // Collections.emptyList() is immutable, so callers can iterate the result without a null
        // check but cannot add to it. A round trip through getAllAttributes and setAllAttributes
        // turns an unset null into that empty list.
        if (elements == null)
        {
            return Collections.emptyList();
        }
        return elements;
    }
    
    public void setUnitType(IFCDERIVEDUNITENUM newUnitType)
    {
        unitType = newUnitType;
    }
    
    public IFCDERIVEDUNITENUM getUnitType()
    {
        return unitType;
    }
    
    public void setUserDefinedType(IFCLABEL newUserDefinedType)
    {
        userDefinedType = newUserDefinedType;
    }
    
    public IFCLABEL getUserDefinedType()
    {
        return userDefinedType;
    }
    
    public void setName(IFCLABEL newName)
    {
        name = newName;
    }
    
    public IFCLABEL getName()
    {
        return name;
    }
    
    /**
     * Returns null, so entry 4 of getAllAttributes is always null.
     */
    public IFCDIMENSIONALEXPONENTS getDimensions()
    {
        return null;
    }
}
