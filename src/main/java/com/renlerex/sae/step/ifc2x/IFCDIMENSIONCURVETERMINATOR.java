/*
 * A terminator symbol that also records a role, stored alongside the item, styles, name and
 * annotated curve it inherits.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONCURVETERMINATOR extends IFCTERMINATORSYMBOL
{
    /**
     * The role type has a private constructor, so the only possible values are its ORIGIN and
     * TARGET constants, or null if never set.
     */
    protected IFCDIMENSIONEXTENTUSAGE role;

    public IFCDIMENSIONCURVETERMINATOR()
    {
    }

    public IFCDIMENSIONCURVETERMINATOR(IFCREPRESENTATIONITEM item, 
            IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles, 
            IFCLABEL name, 
            IFCANNOTATIONCURVEOCCURRENCE annotatedCurve, 
            IFCDIMENSIONEXTENTUSAGE role)
    {
        setItem(item);
        setStyles(styles);
        setName(name);
        setAnnotatedCurve(annotatedCurve);
        setRole(role);
    }

    /**
     * The role sits at index 4, after item, styles, name and annotated curve. A list of fewer than
     * five entries throws after the earlier setters have run.
     */
    public void setAllAttributes(List list)
    {
        setItem((IFCREPRESENTATIONITEM)list.get(0));
        setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR)list.get(1));
        setName((IFCLABEL)list.get(2));
        setAnnotatedCurve((IFCANNOTATIONCURVEOCCURRENCE)list.get(3));
        setRole((IFCDIMENSIONEXTENTUSAGE)list.get(4));
    }

    /**
     * Returns seven entries: the five list attributes in setAllAttributes order, then two
     * inherited values at indexes 5 and 6.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getItem());
        list.add(getStyles());
        list.add(getName());
        list.add(getAnnotatedCurve());
        list.add(getRole());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());
        return list;
    }

    public void setRole(IFCDIMENSIONEXTENTUSAGE role)
    {
        this.role = role;
    }

    public IFCDIMENSIONEXTENTUSAGE getRole()
    {
        return role;
    }
}
