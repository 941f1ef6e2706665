/*
 * A geometric segment carrying a transition code and a list of composite curves. Only the
 * transition goes through the constructor or setAllAttributes. The curve list is set separately
 * with setUsingCurves, and its getter reports an unset list as an empty one.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSEGMENT
    extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCTRANSITIONCODE transition;
    protected List<IFCCOMPOSITECURVE> usingCurves = null;

    public IFCSEGMENT()
    {
    }

    public IFCSEGMENT(
        IFCTRANSITIONCODE IFCREP_transition)
    {
        setTransition(IFCREP_transition);
    }

    /**
     * Reads index 0 only, and any later entries are ignored.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setTransition((IFCTRANSITIONCODE)SAEP_attributes.get(0));
    }

    /**
     * Returns five entries: transition, dimension, layer assignment, style, then the curve list.
     * Only index 0 lines up with setAllAttributes.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getTransition());
        SAEP_list.add(getDim());
        SAEP_list.add(getLayerAssignment());
        SAEP_list.add(getStyledByItem());
        SAEP_list.add(getUsingCurves());
        return SAEP_list;
    }

    public void setTransition(IFCTRANSITIONCODE IFCREP_transition)
    {
        transition = IFCREP_transition;
    }

    public IFCTRANSITIONCODE getTransition()
    {
        return transition;
    }

    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }

    public void setUsingCurves(List<IFCCOMPOSITECURVE> IFCREP_usingCurves)
    {
        usingCurves = IFCREP_usingCurves;
    }

    public List<IFCCOMPOSITECURVE> getUsingCurves()
    {
        if (usingCurves == null)
        {
            return Collections.emptyList();
        }
        return usingCurves;
    }
}
