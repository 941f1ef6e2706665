/*
 * Holds a named load made of three linear force components and three linear moment components, and
 * converts it to and from a positional attribute list. setAllAttributes reads a seven-entry list
 * by index, and getAllAttributes builds a fresh list in the same order, so a list taken from
 * getAllAttributes can be passed to setAllAttributes to restore the same values. The constructor
 * and setters store the given references without checks, so any field may be null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADLINEARFORCE extends IFCSTRUCTURALLOADSTATIC
{
    /**
     * Force components occupy list positions 1 to 3 in X, Y, Z order. All six measure fields stay
     * null after the no-argument constructor until they are set.
     */
    protected IFCLINEARFORCEMEASURE   linearForceX;
    protected IFCLINEARFORCEMEASURE   linearForceY;
    protected IFCLINEARFORCEMEASURE   linearForceZ;
    /**
     * Moment components occupy list positions 4 to 6, again in X, Y, Z order.
     */
    protected IFCLINEARMOMENTMEASURE  linearMomentX;
    protected IFCLINEARMOMENTMEASURE  linearMomentY;
    protected IFCLINEARMOMENTMEASURE  linearMomentZ;

    public IFCSTRUCTURALLOADLINEARFORCE()
    {}

    /**
     * Each argument goes through its setter rather than straight to the field, so a subclass that
     * overrides a setter has its version run during construction.
     */
    public IFCSTRUCTURALLOADLINEARFORCE(IFCLABEL name, IFCLINEARFORCEMEASURE linearForceX,
                                        IFCLINEARFORCEMEASURE linearForceY, IFCLINEARFORCEMEASURE linearForceZ,
                                        IFCLINEARMOMENTMEASURE linearMomentX,
                                        IFCLINEARMOMENTMEASURE linearMomentY, IFCLINEARMOMENTMEASURE linearMomentZ)
    {
        // Initialize all attributes
        setName(name);
        setLinearForceX(linearForceX);
        setLinearForceY(linearForceY);
        setLinearForceZ(linearForceZ);
        setLinearMomentX(linearMomentX);
        setLinearMomentY(linearMomentY);
        setLinearMomentZ(linearMomentZ);
    }

    /**
     * Expects at least seven entries: index 0 is the label, 1 to 3 the forces and 4 to 6 the
     * moments, so for example entry 5 becomes linearMomentY. A shorter list throws
     * IndexOutOfBoundsException partway, after the earlier fields have already been replaced. An
     * entry of the wrong type throws ClassCastException, a null entry is stored as null, and
     * entries past index 6 are ignored.
     */
    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
        setLinearForceX((IFCLINEARFORCEMEASURE) inList.get(1));
        setLinearForceY((IFCLINEARFORCEMEASURE) inList.get(2));
        setLinearForceZ((IFCLINEARFORCEMEASURE) inList.get(3));
        setLinearMomentX((IFCLINEARMOMENTMEASURE) inList.get(4));
        setLinearMomentY((IFCLINEARMOMENTMEASURE) inList.get(5));
        setLinearMomentZ((IFCLINEARMOMENTMEASURE) inList.get(6));
    }

    /**
     * Returns a new list on each call, so changing it does not change the object. Null fields
     * appear as null entries, which keeps the list at seven entries.
     */
    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        outList.add(getLinearForceX());
        outList.add(getLinearForceY());
        outList.add(getLinearForceZ());
        outList.add(getLinearMomentX());
        outList.add(getLinearMomentY());
        outList.add(getLinearMomentZ());
        return outList;
    }

    /**
     * @param linearForceX the linearForceX to set
     */
    public void setLinearForceX(IFCLINEARFORCEMEASURE linearForceX)
    {
        this.linearForceX = linearForceX;
    }

    /**
     * @return the linearForceX
     */
    public IFCLINEARFORCEMEASURE getLinearForceX()
    {
        return linearForceX;
    }

    /**
     * @param linearForceY the linearForceY to set
     */
    public void setLinearForceY(IFCLINEARFORCEMEASURE linearForceY)
    {
        this.linearForceY = linearForceY;
    }

    /**
     * @return the linearForceY
     */
    public IFCLINEARFORCEMEASURE getLinearForceY()
    {
        return linearForceY;
    }

    /**
     * @param linearForceZ the linearForceZ to set
     */
    public void setLinearForceZ(IFCLINEARFORCEMEASURE linearForceZ)
    {
        this.linearForceZ = linearForceZ;
    }

    /**
     * @return the linearForceZ
     */
    public IFCLINEARFORCEMEASURE getLinearForceZ()
    {
        return linearForceZ;
    }

    /**
     * @param linearMomentX the linearMomentX to set
     */
    public void setLinearMomentX(IFCLINEARMOMENTMEASURE linearMomentX)
    {
        this.linearMomentX = linearMomentX;
    }

    /**
     * @return the linearMomentX
     */
    public IFCLINEARMOMENTMEASURE getLinearMomentX()
    {
        return linearMomentX;
    }

    /**
     * @param linearMomentY the linearMomentY to set
     */
    public void setLinearMomentY(IFCLINEARMOMENTMEASURE linearMomentY)
    {
        this.linearMomentY = linearMomentY;
    }

    /**
     * @return the linearMomentY
     */
    public IFCLINEARMOMENTMEASURE getLinearMomentY()
    {
        return linearMomentY;
    }

    /**
     * @param linearMomentZ the linearMomentZ to set
     */
    public void setLinearMomentZ(IFCLINEARMOMENTMEASURE linearMomentZ)
    {
        this.linearMomentZ = linearMomentZ;
    }

    /**
     * @return the linearMomentZ
     */
    public IFCLINEARMOMENTMEASURE getLinearMomentZ()
    {
        return linearMomentZ;
    }
}
