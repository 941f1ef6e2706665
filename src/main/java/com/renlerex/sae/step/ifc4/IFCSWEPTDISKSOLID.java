/*
 * Holds the directrix curve, outer and inner radius, and start and end parameters of a swept-disk
 * solid. setAllAttributes assigns them from list indices 0 to 4 in that order. getAllAttributes
 * returns them behind getDim(), with the layer assignment and styled-by-item entries at the end,
 * giving eight entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTDISKSOLID extends IFCSOLIDMODEL
{
    protected IFCCURVE		directrix;
    protected IFCPOSITIVELENGTHMEASURE		radius;
    protected IFCPOSITIVELENGTHMEASURE		innerRadius;
    protected IFCPARAMETERVALUE		startParam;
    protected IFCPARAMETERVALUE		endParam;

    /**
     * Leaves every field null, so the object is usable only after setAllAttributes or the
     * individual setters have run.
     */
    public IFCSWEPTDISKSOLID()
    {
    }

    /**
     * Constructor
     * @param directrix
     * @param radius
     * @param innerRadius
     * @param startParam
     * @param endParam
     */
    public IFCSWEPTDISKSOLID(
        IFCCURVE directrix,
        IFCPOSITIVELENGTHMEASURE radius,
        IFCPOSITIVELENGTHMEASURE innerRadius,
        IFCPARAMETERVALUE startParam,
        IFCPARAMETERVALUE endParam)
    {
        setDirectrix(directrix);
        setRadius(radius);
        setInnerRadius(innerRadius);
        setStartParam(startParam);
        setEndParam(endParam);
    }
    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        // The incoming list must follow the constructor's parameter order; a shorter list throws
        // IndexOutOfBoundsException, and a wrong type at any index throws ClassCastException, both
        // after the earlier setters have run.
        setDirectrix((IFCCURVE)p_params.get(0));
        setRadius((IFCPOSITIVELENGTHMEASURE)p_params.get(1));
        setInnerRadius((IFCPOSITIVELENGTHMEASURE)p_params.get(2));
        setStartParam((IFCPARAMETERVALUE)p_params.get(3));
        setEndParam((IFCPARAMETERVALUE)p_params.get(4));
    }
    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // Indices here are one higher than in setAllAttributes because getDim() is inserted first:
        // directrix is 1, radius 2, innerRadius 3, startParam 4 and endParam 5.
        List returnList = new ArrayList();
        returnList.add(getDim());
        returnList.add(getDirectrix());		// IFCCURVE
        returnList.add(getRadius());		// IFCPOSITIVELENGTHMEASURE
        returnList.add(getInnerRadius());		// IFCPOSITIVELENGTHMEASURE
        returnList.add(getStartParam());		// IFCPARAMETERVALUE
        returnList.add(getEndParam());		// IFCPARAMETERVALUE
        returnList.add(getLayerAssignment());
        returnList.add(getStyledByItem());
        return returnList;
    }

    public void setDirectrix(IFCCURVE val) {this.directrix = val;}
    public IFCCURVE getDirectrix() {return directrix;}
    public void setRadius(IFCPOSITIVELENGTHMEASURE val) {this.radius = val;}
    public IFCPOSITIVELENGTHMEASURE getRadius() {return radius;}
    public void setInnerRadius(IFCPOSITIVELENGTHMEASURE val) {this.innerRadius = val;}
    public IFCPOSITIVELENGTHMEASURE getInnerRadius() {return innerRadius;}
    public void setStartParam(IFCPARAMETERVALUE val) {this.startParam = val;}
    public IFCPARAMETERVALUE getStartParam() {return startParam;}
    public void setEndParam(IFCPARAMETERVALUE val) {this.endParam = val;}
    public IFCPARAMETERVALUE getEndParam() {return endParam;}


}
