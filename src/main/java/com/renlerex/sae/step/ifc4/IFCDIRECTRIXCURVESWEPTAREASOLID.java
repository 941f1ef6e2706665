/*
 * Swept solid that adds a directrix curve and start and end parameters to the swept area and
 * position it inherits. Values arrive through the constructor or setAllAttributes and come out
 * through getAllAttributes. The two lists use different layouts.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDIRECTRIXCURVESWEPTAREASOLID extends IFCSWEPTAREASOLID
{
    protected   IFCCURVE   directrix;
    protected   IFCCURVEMEASURESELECT   startParam;
    protected   IFCCURVEMEASURESELECT   endParam;

    public IFCDIRECTRIXCURVESWEPTAREASOLID()
    {
    }

    public IFCDIRECTRIXCURVESWEPTAREASOLID(IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCCURVE directrix, IFCCURVEMEASURESELECT startParam, IFCCURVEMEASURESELECT endParam)
    {
        setSweptArea(sweptArea);
        setPosition(position);
        setDirectrix(directrix);
        setStartParam(startParam);
        setEndParam(endParam);
    }

    /**
     * Expects five values in this order: swept area, position, directrix, start, end. A shorter
     * list throws IndexOutOfBoundsException, and a mistyped element throws ClassCastException.
     */
    public void setAllAttributes(List values)
    {
        setSweptArea((IFCPROFILEDEF) values.get(0));
        setPosition((IFCAXIS2PLACEMENT3D) values.get(1));
        setDirectrix((IFCCURVE) values.get(2));
        setStartParam((IFCCURVEMEASURESELECT) values.get(3));
        setEndParam((IFCCURVEMEASURESELECT) values.get(4));
    }

    /**
     * Returns eight entries, starting with getDim and ending with the layer and style lookups. The
     * swept area therefore sits at index 1 here but at index 0 in setAllAttributes, so every
     * stored attribute shifts by one when mapping between the two.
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
        values.add(getLayerAssignment());
        values.add(getStyledByItem());
        return values;
    }

    public void setDirectrix(IFCCURVE directrix)
    {
        this.directrix = directrix;
    }

    public IFCCURVE getDirectrix()
    {
        return directrix;
    }

    public void setStartParam(IFCCURVEMEASURESELECT startParam)
    {
        this.startParam = startParam;
    }

    public IFCCURVEMEASURESELECT getStartParam()
    {
        return startParam;
    }

    public void setEndParam(IFCCURVEMEASURESELECT endParam)
    {
        this.endParam = endParam;
    }

    public IFCCURVEMEASURESELECT getEndParam()
    {
        return endParam;
    }

}
