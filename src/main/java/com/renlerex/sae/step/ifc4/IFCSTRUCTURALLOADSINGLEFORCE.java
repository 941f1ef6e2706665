/*
 * Holds a named point load of three force components and three moment components, the moments
 * typed as torque measures, and converts it to and from a seven-entry positional list.
 * setAllAttributes reads indexes 0 to 6 in the same order that getAllAttributes writes them, so
 * the output of one restores state through the other. The warping subclass in this package adds an
 * eighth entry and repeats these seven positions, so their order is shared.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEFORCE extends IFCSTRUCTURALLOADSTATIC
{
    /**
     * Forces sit at list indexes 1 to 3 and moments at 4 to 6. Each is null until set.
     */
    protected IFCFORCEMEASURE forceX;
    protected IFCFORCEMEASURE forceY;
    protected IFCFORCEMEASURE forceZ;
    protected IFCTORQUEMEASURE momentX;
    protected IFCTORQUEMEASURE momentY;
    protected IFCTORQUEMEASURE momentZ;

    public IFCSTRUCTURALLOADSINGLEFORCE()
    {
    }

    /**
     * Sets each value through its setter, so a subclass override of a setter is used during
     * construction.
     */
    public IFCSTRUCTURALLOADSINGLEFORCE(IFCLABEL name, IFCFORCEMEASURE forceX, IFCFORCEMEASURE forceY,
                                         IFCFORCEMEASURE forceZ, IFCTORQUEMEASURE momentX,
                                         IFCTORQUEMEASURE momentY, IFCTORQUEMEASURE momentZ)
    {
        // Initialize all attributes
        setName(name);
        setForceX(forceX);
        setForceY(forceY);
        setForceZ(forceZ);
        setMomentX(momentX);
        setMomentY(momentY);
        setMomentZ(momentZ);
    }

    /**
     * For [label, fx, fy, fz, mx, my, mz], index 6 becomes momentZ. A list with fewer than seven
     * entries throws IndexOutOfBoundsException after the earlier setters have run, and an entry of
     * another type throws ClassCastException. Null entries are kept as null.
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
    }

    /**
     * Creates a new list on each call, so callers can change it without touching the fields.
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
        return outList;
    }

    /**
     * @param forceX
     *            the forceX to set
     */
    public void setForceX(IFCFORCEMEASURE forceX)
    {
        this.forceX = forceX;
    }

    /**
     * @return the forceX
     */
    public IFCFORCEMEASURE getForceX()
    {
        return forceX;
    }

    /**
     * @param forceY
     *            the forceY to set
     */
    public void setForceY(IFCFORCEMEASURE forceY)
    {
        this.forceY = forceY;
    }

    /**
     * @return the forceY
     */
    public IFCFORCEMEASURE getForceY()
    {
        return forceY;
    }

    /**
     * @param forceZ
     *            the forceZ to set
     */
    public void setForceZ(IFCFORCEMEASURE forceZ)
    {
        this.forceZ = forceZ;
    }

    /**
     * @return the forceZ
     */
    public IFCFORCEMEASURE getForceZ()
    {
        return forceZ;
    }

    /**
     * @param momentX
     *            the momentX to set
     */
    public void setMomentX(IFCTORQUEMEASURE momentX)
    {
        this.momentX = momentX;
    }

    /**
     * @return the momentX
     */
    public IFCTORQUEMEASURE getMomentX()
    {
        return momentX;
    }

    /**
     * @param momentY
     *            the momentY to set
     */
    public void setMomentY(IFCTORQUEMEASURE momentY)
    {
        this.momentY = momentY;
    }

    /**
     * @return the momentY
     */
    public IFCTORQUEMEASURE getMomentY()
    {
        return momentY;
    }

    /**
     * @param momentZ
     *            the momentZ to set
     */
    public void setMomentZ(IFCTORQUEMEASURE momentZ)
    {
        this.momentZ = momentZ;
    }

    /**
     * @return the momentZ
     */
    public IFCTORQUEMEASURE getMomentZ()
    {
        return momentZ;
    }

}
