/*
 * Straight-line curve defined by a Cartesian point and a vector. It is filled from the constructor
 * or from a two-entry attribute list, and it reports a getter list that also carries inherited
 * values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINE
    extends IFCCURVE
{
    protected IFCCARTESIANPOINT pnt;
    protected IFCVECTOR dir;

    public IFCLINE()
    {
    }

    public IFCLINE(IFCCARTESIANPOINT pnt, IFCVECTOR dir)
    {
        setPnt(pnt);
        setDir(dir);
    }

    /**
     * Reads only indices 0 and 1. A shorter list throws IndexOutOfBoundsException, and any extra
     * entries are ignored.
     */
    public void setAllAttributes(List params)
    {
        setPnt((IFCCARTESIANPOINT)params.get(0));
        setDir((IFCVECTOR)params.get(1));
    }

    /**
     * Returns five entries: the inherited getDim() value first, then pnt at index 1, dir at index
     * 2, and the two inherited trailing values.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getDim());
        retList.add(getPnt());
        retList.add(getDir());
        retList.add(getLayerAssignment());
        retList.add(getStyledByItem());

        return retList;
    }

    public void setPnt(IFCCARTESIANPOINT newPnt)
    {
        pnt = newPnt;
    }

    public IFCCARTESIANPOINT getPnt()
    {
        return pnt;
    }

    public void setDir(IFCVECTOR newDir)
    {
        dir = newDir;
    }

    public IFCVECTOR getDir()
    {
        return dir;
    }
}
