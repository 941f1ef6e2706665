/*
 * Specialises a boundary curve without adding fields. All its state lives in the inherited segment
 * list and self-intersection flag, which the constructor and setAllAttributes both set through
 * inherited setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOUTERBOUNDARYCURVE extends IFCBOUNDARYCURVE
{

    public IFCOUTERBOUNDARYCURVE()
    {
    }

    public IFCOUTERBOUNDARYCURVE(List<IFCSEGMENT> _Segments, IFCLOGICAL _SelfIntersect)
    {
        setSegments(_Segments);
        setSelfIntersect(_SelfIntersect);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Expects the segment list at position 0 and the self-intersection flag at position 1; the
        // segment cast is unchecked for element type.
        setSegments((List<IFCSEGMENT>)allAttributes.get(0));
        setSelfIntersect((IFCLOGICAL)allAttributes.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        // Collects eight values from inherited getters; this class adds none of its own.
        List list = new ArrayList();
        list.add(getDim());
        list.add(getSegments());
        list.add(getSelfIntersect());
        list.add(getNSegments());
        list.add(getClosedCurve());
        list.add(getBasisSurface());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }
}
