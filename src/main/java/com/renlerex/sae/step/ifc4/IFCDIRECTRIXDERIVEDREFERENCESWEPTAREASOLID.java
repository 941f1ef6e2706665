/*
 * Subclass of IFCFIXEDREFERENCESWEPTAREASOLID with no fields of its own. It only restates the
 * constructor and the two attribute list layouts.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDIRECTRIXDERIVEDREFERENCESWEPTAREASOLID extends IFCFIXEDREFERENCESWEPTAREASOLID
{
    public IFCDIRECTRIXDERIVEDREFERENCESWEPTAREASOLID()
    {
    }

    public IFCDIRECTRIXDERIVEDREFERENCESWEPTAREASOLID(IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCCURVE directrix, IFCCURVEMEASURESELECT startParam, IFCCURVEMEASURESELECT endParam, IFCDIRECTION fixedReference)
    {
        setSweptArea(sweptArea);
        setPosition(position);
        setDirectrix(directrix);
        setStartParam(startParam);
        setEndParam(endParam);
        setFixedReference(fixedReference);
    }

    /**
     * Reads six values. Indexes 0 to 4 are swept area, position, directrix, start and end, and the
     * fixed reference direction comes last at index 5. A list shorter than six throws
     * IndexOutOfBoundsException.
     */
    public void setAllAttributes(List values)
    {
        setSweptArea((IFCPROFILEDEF) values.get(0));
        setPosition((IFCAXIS2PLACEMENT3D) values.get(1));
        setDirectrix((IFCCURVE) values.get(2));
        setStartParam((IFCCURVEMEASURESELECT) values.get(3));
        setEndParam((IFCCURVEMEASURESELECT) values.get(4));
        setFixedReference((IFCDIRECTION) values.get(5));
    }

    /**
     * Returns nine entries with getDim first, so each stored attribute sits one index later than
     * in setAllAttributes. For example, the fixed reference is at index 6 here and at index 5
     * there.
     */
    public List getAllAttributes()
    {
        List values = new ArrayList();
        values.add(getDim());
        values.add(getSweptArea());
        values.add(getPosition());
        values.add(getDirectrix());
        values.add(getStartParam());
        values.add(getEndParam());
        values.add(getFixedReference());
        values.add(getLayerAssignment());
        values.add(getStyledByItem());
        return values;
    }
}
