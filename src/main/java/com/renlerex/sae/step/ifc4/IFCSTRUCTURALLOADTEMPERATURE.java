/*
 * Holds a named temperature load of three thermodynamic temperature measures and converts it to
 * and from a four-entry positional list. Index 0 is the label, 1 is deltaTConstant, 2 is deltaTY
 * and 3 is deltaTZ; getAllAttributes writes that order and setAllAttributes reads it. Setters
 * store references as given, with no range or null check.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADTEMPERATURE extends IFCSTRUCTURALLOADSTATIC
{
    /**
     * All three stay null after the no-argument constructor until they are set.
     */
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE         deltaTConstant;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE         deltaTY;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE         deltaTZ;

    public IFCSTRUCTURALLOADTEMPERATURE()
    {}

    public IFCSTRUCTURALLOADTEMPERATURE(IFCLABEL name, IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTConstant,
                                        IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTY, IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTZ)
    {
        // Initialize all attributes
        setName(name);
        setDeltaTConstant(deltaTConstant);
        setDeltaTY(deltaTY);
        setDeltaTZ(deltaTZ);
    }

    /**
     * For [label, c, y, z], index 2 becomes deltaTY. Fewer than four entries throws
     * IndexOutOfBoundsException after the earlier fields are set, a wrong type throws
     * ClassCastException, and entries beyond index 3 are ignored.
     */
    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
        setDeltaTConstant((IFCTHERMODYNAMICTEMPERATUREMEASURE) inList.get(1));
        setDeltaTY((IFCTHERMODYNAMICTEMPERATUREMEASURE) inList.get(2));
        setDeltaTZ((IFCTHERMODYNAMICTEMPERATUREMEASURE) inList.get(3));
    }

    /**
     * Builds a new four-entry list on each call, with null for unset values.
     */
    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        outList.add(getDeltaTConstant());
        outList.add(getDeltaTY());
        outList.add(getDeltaTZ());
        return outList;
    }

    /**
     * @param deltaTConstant the deltaTConstant to set
     */
    public void setDeltaTConstant(IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTConstant)
    {
        this.deltaTConstant = deltaTConstant;
    }

    /**
     * @return the deltaTConstant
     */
    public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaTConstant()
    {
        return deltaTConstant;
    }

    /**
     * @param deltaTY the deltaTY to set
     */
    public void setDeltaTY(IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTY)
    {
        this.deltaTY = deltaTY;
    }

    /**
     * @return the deltaTY
     */
    public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaTY()
    {
        return deltaTY;
    }

    /**
     * @param deltaTZ the deltaTZ to set
     */
    public void setDeltaTZ(IFCTHERMODYNAMICTEMPERATUREMEASURE deltaTZ)
    {
        this.deltaTZ = deltaTZ;
    }

    /**
     * @return the deltaTZ
     */
    public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaTZ()
    {
        return deltaTZ;
    }
}
