/*
 * Represents a unit described by dimensional exponents and a unit kind from IFCUNITENUM, extending
 * SuperRoot and usable wherever an IFCUNIT is expected. Its positional attribute list has exactly
 * two slots and no relationship entries: dimensions at 0 and unit type at 1. The constructor and
 * setAllAttributes assign the two values in that same order.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCNAMEDUNIT extends SuperRoot implements IFCUNIT {
    /**
     * Assigned only through the constructor or setDimensions.
     */
    protected IFCDIMENSIONALEXPONENTS dimensions;
    protected IFCUNITENUM unitType;

    /**
     * Default constructor.
     */
    public IFCNAMEDUNIT() {
    }

    /**
     * Main constructor.
     */
    public IFCNAMEDUNIT(final IFCDIMENSIONALEXPONENTS dimensions,
                        final IFCUNITENUM unitType) {
        setDimensions(dimensions);
        setUnitType(unitType);
    }

    @Override
    public void setAllAttributes(final List varList) {
        // A list with fewer than two entries throws IndexOutOfBoundsException. An entry of the
        // wrong type throws ClassCastException, and if that happens at index 1 the dimensions have
        // already been set.
        setDimensions((IFCDIMENSIONALEXPONENTS) varList.get(0));
        setUnitType((IFCUNITENUM) varList.get(1));
    }

    @Override
    public List getAllAttributes() {
        // Builds a two-entry list in the order setAllAttributes reads it.
        List varList = new ArrayList();
        varList.add(getDimensions());
        varList.add(getUnitType());
        return varList;
    }

    public void setDimensions(final IFCDIMENSIONALEXPONENTS attrValue) {
        this.dimensions = attrValue;
    }

    public IFCDIMENSIONALEXPONENTS getDimensions() {
        return null;
    }

    public void setUnitType(final IFCUNITENUM attrValue) {
        this.unitType = attrValue;
    }

    public IFCUNITENUM getUnitType() {
        return unitType;
    }


}
