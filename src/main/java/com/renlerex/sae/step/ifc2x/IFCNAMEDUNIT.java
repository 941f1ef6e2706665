/*
 * Describes a unit by its dimensional exponents and a unit type. Both constructors and
 * setAllAttributes fill the two fields, and getAllAttributes returns them as a two-element list in
 * the same order, so the pair round-trips exactly.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCNAMEDUNIT
    extends SuperRoot
    implements IFCUNIT
{

    protected IFCDIMENSIONALEXPONENTS dimensions;

    protected IFCUNITENUM unitType;

    public IFCNAMEDUNIT()
    {
        super();
    }

    public IFCNAMEDUNIT(IFCDIMENSIONALEXPONENTS dimensions, IFCUNITENUM unitType)
    {
        super();
        setDimensions(dimensions);
        setUnitType(unitType);
    }

    /**
     * Index 0 must be the exponents and index 1 the unit type. A one-element list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setDimensions((IFCDIMENSIONALEXPONENTS) atrs.get(0));
        setUnitType((IFCUNITENUM) atrs.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        ArrayList atrs = new ArrayList();
        atrs.add(getDimensions());
        atrs.add(getUnitType());
        return atrs;
    }

    public IFCDIMENSIONALEXPONENTS getDimensions()
    {
        return dimensions;
    }

    public void setDimensions(IFCDIMENSIONALEXPONENTS dimensions)
    {
        this.dimensions = dimensions;
    }

    public IFCUNITENUM getUnitType()
    {
        return unitType;
    }

    public void setUnitType(IFCUNITENUM unitType)
    {
        this.unitType = unitType;
    }

}
