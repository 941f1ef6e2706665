/*
 * A composite curve extended with a bounded base curve and an end placement. Segments and the
 * self-intersect flag go through inherited setters, and the two new fields through the setters
 * here. getAllAttributes mixes these with inherited values such as the segment count and the
 * closed flag.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSEGMENTEDREFERENCECURVE
    extends IFCCOMPOSITECURVE
{
    protected IFCBOUNDEDCURVE baseCurve;
    protected IFCPLACEMENT endPoint;

    public IFCSEGMENTEDREFERENCECURVE()
    {
    }

    public IFCSEGMENTEDREFERENCECURVE(
        List<IFCSEGMENT> IFCREP_segments,
        IFCLOGICAL IFCREP_selfIntersect,
        IFCBOUNDEDCURVE IFCREP_baseCurve,
        IFCPLACEMENT IFCREP_endPoint)
    {
        setSegments(IFCREP_segments);
        setSelfIntersect(IFCREP_selfIntersect);
        setBaseCurve(IFCREP_baseCurve);
        setEndPoint(IFCREP_endPoint);
    }

    /**
     * Index 0 is the segment list, 1 the self-intersect flag, 2 the base curve and 3 the end
     * placement. The raw List cast leaves the segment element types unchecked.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setSegments((List)SAEP_attributes.get(0));
        setSelfIntersect((IFCLOGICAL)SAEP_attributes.get(1));
        setBaseCurve((IFCBOUNDEDCURVE)SAEP_attributes.get(2));
        setEndPoint((IFCPLACEMENT)SAEP_attributes.get(3));
    }

    /**
     * Returns nine entries with getDim first, so segments sit at index 1 and the base curve at 5,
     * rather than at 0 and 2 as in setAllAttributes. Slots 3 and 4 come from getNSegments and
     * getClosedCurve, which setAllAttributes does not touch.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getDim());
        SAEP_list.add(getSegments());
        SAEP_list.add(getSelfIntersect());
        SAEP_list.add(getNSegments());
        SAEP_list.add(getClosedCurve());
        SAEP_list.add(getBaseCurve());
        SAEP_list.add(getEndPoint());
        SAEP_list.add(getLayerAssignment());
        SAEP_list.add(getStyledByItem());
        return SAEP_list;
    }

    public void setBaseCurve(IFCBOUNDEDCURVE IFCREP_baseCurve)
    {
        baseCurve = IFCREP_baseCurve;
    }

    public IFCBOUNDEDCURVE getBaseCurve()
    {
        return baseCurve;
    }

    public void setEndPoint(IFCPLACEMENT IFCREP_endPoint)
    {
        endPoint = IFCREP_endPoint;
    }

    public IFCPLACEMENT getEndPoint()
    {
        return endPoint;
    }
}
