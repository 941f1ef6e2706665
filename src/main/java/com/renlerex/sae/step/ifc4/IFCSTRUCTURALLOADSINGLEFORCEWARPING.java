/*
 * Adds a warping moment to the single force load and lengthens the positional list to eight
 * entries, with the warping moment at index 7 after the seven inherited force and moment
 * positions. Both list methods repeat the parent's seven entries rather than delegating, so any
 * reordering in the parent must be matched here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEFORCEWARPING extends IFCSTRUCTURALLOADSINGLEFORCE
{
    /**
     * Null after the no-argument constructor until set; stored at list index 7.
     */
    protected IFCWARPINGMOMENTMEASURE       warpingMoment;
    
    public IFCSTRUCTURALLOADSINGLEFORCEWARPING()
    {}

    public IFCSTRUCTURALLOADSINGLEFORCEWARPING(IFCLABEL name, IFCFORCEMEASURE forceX,
                                               IFCFORCEMEASURE forceY, IFCFORCEMEASURE forceZ,
                                               IFCTORQUEMEASURE momentX, IFCTORQUEMEASURE momentY,
                                               IFCTORQUEMEASURE momentZ,
                                               IFCWARPINGMOMENTMEASURE warpingMoment)
    {
        // Initialize all attributes
        setName(name);
        setForceX(forceX);
        setForceY(forceY);
        setForceZ(forceZ);
        setMomentX(momentX);
        setMomentY(momentY);
        setMomentZ(momentZ);
        setWarpingMoment(warpingMoment);
    }

    /**
     * On a seven-entry list, IndexOutOfBoundsException comes only at get(7), after the name,
     * forces and moments have already been replaced.
     */
    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
        setForceX((IFCFORCEMEASURE) inList.get(1));
        setForceY((IFCFORCEMEASURE) inList.get(2));
        setForceZ((IFCFORCEMEASURE) inList.get(3));
        setMomentX((IFCTORQUEMEASURE) inList.get(4));
        setMomentY((IFCTORQUEMEASURE) inList.get(5));
        setMomentZ((IFCTORQUEMEASURE) inList.get(6));
        setWarpingMoment((IFCWARPINGMOMENTMEASURE) inList.get(7));
    }

    /**
     * Builds a fresh eight-entry list on each call, with null entries for unset values.
     */
    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        outList.add(getForceX());
        outList.add(getForceY());
        outList.add(getForceZ());
        outList.add(getMomentX());
        outList.add(getMomentY());
        outList.add(getMomentZ());
        outList.add(getWarpingMoment());
        return outList;
    }

    /**
     * @param warpingMoment the warpingMoment to set
     */
    public void setWarpingMoment(IFCWARPINGMOMENTMEASURE warpingMoment)
    {
        this.warpingMoment = warpingMoment;
    }

    /**
     * @return the warpingMoment
     */
    public IFCWARPINGMOMENTMEASURE getWarpingMoment()
    {
        return warpingMoment;
    }
}
