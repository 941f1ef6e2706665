/*
 * Represents an SI unit by unit type, prefix and unit name, read and written through positional
 * attribute lists. Dimensions are not stored, because getDimensions is overridden to return null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSIUNIT extends IFCNAMEDUNIT {

    protected IFCSIPREFIX prefix;
    protected IFCSIUNITNAME name;

    public IFCSIUNIT() {
    }

    /**
     * The dimensions argument is not used, since getDimensions ignores stored state.
     */
    public IFCSIUNIT(IFCDIMENSIONALEXPONENTS dimensions, IFCUNITENUM unitType, IFCSIPREFIX prefix, IFCSIUNITNAME name) {

        setUnitType(unitType);
        setPrefix(prefix);
        setName(name);
    }

    /**
     * Index 0 is skipped and indexes 1 to 3 are read, matching the positions getAllAttributes
     * writes.
     */
    public void setAllAttributes(List list) {
        setUnitType((IFCUNITENUM) list.get(1));
        setPrefix((IFCSIPREFIX) list.get(2));
        setName((IFCSIUNITNAME) list.get(3));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getDimensions());
        list.add(getUnitType());
        list.add(getPrefix());
        list.add(getName());

        return list;
    }

    /**
     * Always null, so index 0 of getAllAttributes is always null.
     */
    @Override
    public IFCDIMENSIONALEXPONENTS getDimensions() {
        return null;
    }

    public void setPrefix(IFCSIPREFIX prefix) {
        this.prefix = prefix;
    }

    public IFCSIPREFIX getPrefix() {
        return prefix;
    }

    public void setName(IFCSIUNITNAME name) {
        this.name = name;
    }

    public IFCSIUNITNAME getName() {
        return name;
    }
}
