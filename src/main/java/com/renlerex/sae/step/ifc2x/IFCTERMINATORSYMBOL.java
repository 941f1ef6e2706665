/*
 * Adds a reference to an annotation curve occurrence on top of an annotation symbol occurrence,
 * and maps its attributes to and from an ordered list. setAllAttributes reads positions 0 to 3,
 * while getAllAttributes appends two inherited relation values after those four.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTERMINATORSYMBOL extends IFCANNOTATIONSYMBOLOCCURRENCE
{
    protected IFCANNOTATIONCURVEOCCURRENCE annotatedCurve;

    public IFCTERMINATORSYMBOL()
    {
    }

    public IFCTERMINATORSYMBOL(IFCREPRESENTATIONITEM _item,
            IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR _styles, IFCLABEL _name,
            IFCANNOTATIONCURVEOCCURRENCE _annotatedCurve)
    {
        setItem(_item);
        setStyles(_styles);
        setName(_name);
        setAnnotatedCurve(_annotatedCurve);
    }

    @Override
    public void setAllAttributes(java.util.List _attributes)
    {
        // Needs at least four entries. A shorter list throws IndexOutOfBoundsException and a
        // wrongly typed entry throws ClassCastException, in either case after the earlier setters
        // have run.
        setItem((IFCREPRESENTATIONITEM) _attributes.get(0));
        setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR) _attributes.get(1));
        setName((IFCLABEL) _attributes.get(2));
        setAnnotatedCurve((IFCANNOTATIONCURVEOCCURRENCE) _attributes.get(3));
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getItem());
        attributes.add(getStyles());
        attributes.add(getName());
        attributes.add(getAnnotatedCurve());
        // setAllAttributes does not read entries 4 and 5 back.
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setAnnotatedCurve(IFCANNOTATIONCURVEOCCURRENCE _annotatedCurve)
    {
        annotatedCurve = _annotatedCurve;
    }

    public IFCANNOTATIONCURVEOCCURRENCE getAnnotatedCurve()
    {
        return annotatedCurve;
    }
}
