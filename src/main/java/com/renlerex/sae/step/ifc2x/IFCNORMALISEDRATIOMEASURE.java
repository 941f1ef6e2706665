/*
 * Wraps a single IFCRATIOMEASURE as a normalised ratio, taking it either directly or by building
 * one from text. The value is exposed as a one-element attribute list and through getValue.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.Vector;

public class IFCNORMALISEDRATIOMEASURE
    extends SuperRoot
    implements IFCCOLOURORFACTOR, IFCMEASUREVALUE, IFCSIZESELECT
{

    private IFCRATIOMEASURE value = null;

    public IFCNORMALISEDRATIOMEASURE()
    {
        super();
    }

    public IFCNORMALISEDRATIOMEASURE(IFCRATIOMEASURE value)
    {
        super();
        this.value = value;
    }

    public IFCNORMALISEDRATIOMEASURE(String s)
    {
        super();
        this.value = new IFCRATIOMEASURE(s);
    }

    /**
     * Appends the newly built inner ratio, not this wrapper, to objVec, so a caller collecting
     * created objects receives the IFCRATIOMEASURE.
     */
    public IFCNORMALISEDRATIOMEASURE(String s, Vector objVec)
    {
        super();
        this.value = new IFCRATIOMEASURE(s);
        objVec.addElement(this.value);
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List result = new java.util.ArrayList();
        result.add(this.value);
        return result;
    }

    @Override
    public void setAllAttributes(java.util.List arg)
    {
        this.value = (IFCRATIOMEASURE) arg.get(0);
    }

    public IFCRATIOMEASURE getValue()
    {
        return this.value;
    }

}
