/*
 * Geometric item holding a list of real direction ratios. The list is set by the constructor or
 * setAllAttributes and is read back through getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDIRECTION extends IFCGEOMETRICREPRESENTATIONITEM implements IFCGRIDPLACEMENTDIRECTIONSELECT, IFCVECTORORDIRECTION
{
    protected   List<IFCREAL>   directionRatios = null;

    public IFCDIRECTION()
    {
    }

    public IFCDIRECTION(List<IFCREAL> directionRatios)
    {
        setDirectionRatios(directionRatios);
    }

    public void setAllAttributes(List values)
    {
        // Only index 0 is read, and the cast to a raw List does not check the element types.
        setDirectionRatios((List) values.get(0));
    }

    public List getAllAttributes()
    {
        List values = new ArrayList();
        values.add(getDirectionRatios());
        values.add(getDim());
        values.add(getLayerAssignment());
        values.add(getStyledByItem());
        return values;
    }

    public void setDirectionRatios(List<IFCREAL> directionRatios)
    {
        this.directionRatios = directionRatios;
    }

    public List<IFCREAL> getDirectionRatios()
    {
        // A null list is reported as an immutable empty list. Callers can iterate over it without
        // a null check, but adding to it throws.
        if (directionRatios == null)
            return Collections.emptyList();
        return directionRatios;
    }

    public IFCDIMENSIONCOUNT getDim()
    {
        // TODO: Attribute selections or derived from inverses
        return null;
    }
}
