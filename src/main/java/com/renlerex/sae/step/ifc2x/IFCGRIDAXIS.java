/*
 * Describes one grid axis by a tag, a curve and a sense flag. It also keeps four further vectors
 * that are set only through their own setters. getAllAttributes lists the three explicit values
 * first, in the order setAllAttributes reads them, followed by the four vectors.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCGRIDAXIS extends SuperRoot
{
    public IFCGRIDAXIS()
    {

    }

    public IFCGRIDAXIS(IFCLABEL AxisTag, IFCCURVE AxisCurve, IFCBOOLEAN SameSense)
    {
        setAxisTag(AxisTag);
        setAxisCurve(AxisCurve);
        setSameSense(SameSense);
    }

    /**
     * Reads indices 0 to 2. A shorter list makes get throw, and extra entries, such as the four
     * vectors from getAllAttributes, are ignored.
     */
    public void setAllAttributes(List v)
    {
        setAxisTag((IFCLABEL)v.get(0));
        setAxisCurve((IFCCURVE)v.get(1));
        setSameSense((IFCBOOLEAN)v.get(2));
    }

    public List getAllAttributes()
    {
        List v = new ArrayList();

        v.add(getAxisTag());
        v.add(getAxisCurve());
        v.add(getSameSense());

        // The grid vectors appear in W, V, U order, so index 3 holds partOfW and index 5 holds
        // partOfU.
        v.add(getPartOfW());
        v.add(getPartOfV());
        v.add(getPartOfU());
        v.add(getHasIntersections());

        return v;
    }

    protected IFCLABEL axisTag;
    public void setAxisTag(IFCLABEL axisTag1)
    {
        axisTag = axisTag1;
    }
    public IFCLABEL getAxisTag()
    {
        return axisTag;
    }

    protected IFCCURVE axisCurve;
    public void setAxisCurve(IFCCURVE axisCurve1)
    {
        axisCurve = axisCurve1;
    }
    public IFCCURVE getAxisCurve()
    {
        return axisCurve;
    }

    protected IFCBOOLEAN sameSense;
    public void setSameSense(IFCBOOLEAN sameSense1)
    {
        sameSense = sameSense1;
    }
    public IFCBOOLEAN getSameSense()
    {
        return sameSense;
    }

    /**
     * Each of these vectors starts null, so getAllAttributes reports null at indices 3 to 6 until
     * the matching setter runs.
     */
    protected IFCGRID_VECTOR partOfW = null;
    public void setPartOfW(IFCGRID_VECTOR partOfW1)
    {
        partOfW = partOfW1;
    }
    public IFCGRID_VECTOR getPartOfW()
    {
        return partOfW;
    }

    protected IFCGRID_VECTOR partOfV = null;
    public void setPartOfV(IFCGRID_VECTOR partOfV1)
    {
        partOfV = partOfV1;
    }
    public IFCGRID_VECTOR getPartOfV()
    {
        return partOfV;
    }

    protected IFCGRID_VECTOR partOfU = null;
    public void setPartOfU(IFCGRID_VECTOR partOfU1)
    {
        partOfU = partOfU1;
    }
    public IFCGRID_VECTOR getPartOfU()
    {
        return partOfU;
    }

    protected IFCVIRTUALGRIDINTERSECTION_VECTOR hasIntersections = null;
    public void setHasIntersections(IFCVIRTUALGRIDINTERSECTION_VECTOR hasIntersections1)
    {
        hasIntersections = hasIntersections1;
    }
    public IFCVIRTUALGRIDINTERSECTION_VECTOR getHasIntersections()
    {
        return hasIntersections;
    }

}
