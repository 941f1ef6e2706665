/*
 * Pairs a named unit with an INTEGER exponent and forms the element type of the list held by
 * IFCDERIVEDUNIT. The two-argument constructor and setAllAttributes both set the unit and then the
 * exponent. getAllAttributes returns them as a new two-entry list in the same order, so its output
 * feeds back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDERIVEDUNITELEMENT extends SuperRoot
{
    protected IFCNAMEDUNIT unit;
    protected INTEGER exponent;
    
    public IFCDERIVEDUNITELEMENT()
    {
    }
    
    public IFCDERIVEDUNITELEMENT(IFCNAMEDUNIT unit, INTEGER exponent)
    {
        setUnit(unit);
        setExponent(exponent);
    }
    
    @Override
    public void setAllAttributes(List fields)
    {
        // Index 0 must be an IFCNAMEDUNIT and index 1 an INTEGER, or the cast throws
        // ClassCastException.
        setUnit((IFCNAMEDUNIT)fields.get(0));
        setExponent((INTEGER)fields.get(1));
    }
    
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getUnit());
        res.add(getExponent());
        return res;
    }
    
    public void setUnit(IFCNAMEDUNIT newUnit)
    {
        unit = newUnit;
    }
    
    public IFCNAMEDUNIT getUnit()
    {
        return unit;
    }
    
    public void setExponent(INTEGER newExponent)
    {
        exponent = newExponent;
    }
    
    public INTEGER getExponent()
    {
        return exponent;
    }
}
