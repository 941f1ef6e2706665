/*
 * Holds a named load of three planar force components and maps it to and from a four-entry
 * positional list: index 0 is the label, and indexes 1 to 3 are the X, Y and Z components.
 * getAllAttributes writes the same order that setAllAttributes reads, so the two round-trip. Each
 * setter stores the reference as given, null included.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADPLANARFORCE extends IFCSTRUCTURALLOADSTATIC
{
    protected IFCPLANARFORCEMEASURE   planarForceX;
    protected IFCPLANARFORCEMEASURE   planarForceY;
    protected IFCPLANARFORCEMEASURE   planarForceZ;

    public IFCSTRUCTURALLOADPLANARFORCE()
    {}

    public IFCSTRUCTURALLOADPLANARFORCE(IFCLABEL name, IFCPLANARFORCEMEASURE planarForceX,
                                        IFCPLANARFORCEMEASURE planarForceY, IFCPLANARFORCEMEASURE planarForceZ)
    {
        // Initialize all attributes
        setName(name);
        setPlanarForceX(planarForceX);
        setPlanarForceY(planarForceY);
        setPlanarForceZ(planarForceZ);
    }

    /**
     * Reads indexes 0 to 3 only. A list shorter than four entries throws IndexOutOfBoundsException
     * after the earlier fields are already set, and an entry of another type throws
     * ClassCastException.
     */
    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
        setPlanarForceX((IFCPLANARFORCEMEASURE) inList.get(1));
        setPlanarForceY((IFCPLANARFORCEMEASURE) inList.get(2));
        setPlanarForceZ((IFCPLANARFORCEMEASURE) inList.get(3));
    }

    /**
     * Always returns four entries in a fresh list, with null for any unset component.
     */
    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        outList.add(getPlanarForceX());
        outList.add(getPlanarForceY());
        outList.add(getPlanarForceZ());
        return outList;
    }

    /**
     * @param planarForceX the planarForceX to set
     */
    public void setPlanarForceX(IFCPLANARFORCEMEASURE planarForceX)
    {
        this.planarForceX = planarForceX;
    }

    /**
     * @return the planarForceX
     */
    public IFCPLANARFORCEMEASURE getPlanarForceX()
    {
        return planarForceX;
    }

    /**
     * @param planarForceY the planarForceY to set
     */
    public void setPlanarForceY(IFCPLANARFORCEMEASURE planarForceY)
    {
        this.planarForceY = planarForceY;
    }

    /**
     * @return the planarForceY
     */
    public IFCPLANARFORCEMEASURE getPlanarForceY()
    {
        return planarForceY;
    }

    /**
     * @param planarForceZ the planarForceZ to set
     */
    public void setPlanarForceZ(IFCPLANARFORCEMEASURE planarForceZ)
    {
        this.planarForceZ = planarForceZ;
    }

    /**
     * @return the planarForceZ
     */
    public IFCPLANARFORCEMEASURE getPlanarForceZ()
    {
        return planarForceZ;
    }
}
