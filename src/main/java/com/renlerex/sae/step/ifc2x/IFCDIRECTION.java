/*
 * A geometric item holding a vector of real direction ratios. It can be used wherever an
 * orientation or a vector-or-direction is accepted.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIRECTION extends IFCGEOMETRICREPRESENTATIONITEM implements IFCORIENTATIONSELECT, 
        IFCVECTORORDIRECTION
{
    /**
     * Starts as an empty vector, so a default-built instance returns a non-null value here unless
     * a setter later stores null.
     */
    protected REAL_VECTOR directionRatios = new REAL_VECTOR();

    public IFCDIRECTION()
    {
    }

    public IFCDIRECTION(REAL_VECTOR directionRatios)
    {
        setDirectionRatios(directionRatios);
    }

    public void setAllAttributes(List list)
    {
        setDirectionRatios((REAL_VECTOR)list.get(0));
    }

    /**
     * Index 1 is always null, because getDim returns null.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getDirectionRatios());
        list.add(getDim());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());
        return list;
    }

    public void setDirectionRatios(REAL_VECTOR directionRatios)
    {
        this.directionRatios = directionRatios;
    }

    public REAL_VECTOR getDirectionRatios()
    {
        return directionRatios;
    }

    // Derived attribute; not computed here
    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
}
