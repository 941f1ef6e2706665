/*
 * Extends the swept-disk solid with one extra value, filletRadius. Its constructor and
 * setAllAttributes repeat the parent's five setters instead of delegating, then set filletRadius
 * from the sixth input (index 5). getAllAttributes returns filletRadius as the seventh entry
 * (index 6, after getDim()).
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTDISKSOLIDPOLYGONAL extends IFCSWEPTDISKSOLID
{
    protected IFCLENGTHMEASURE		filletRadius;

    public IFCSWEPTDISKSOLIDPOLYGONAL()
    {
    }

    /**
     * Constructor
     *
     * @param directrix
     * @param radius
     * @param innerRadius
     * @param startParam
     * @param endParam
     * @param filletRadius
     */
    public IFCSWEPTDISKSOLIDPOLYGONAL(
        IFCCURVE directrix,
        IFCPOSITIVELENGTHMEASURE radius,
        IFCPOSITIVELENGTHMEASURE innerRadius,
        IFCPARAMETERVALUE startParam,
        IFCPARAMETERVALUE endParam,
        IFCNONNEGATIVELENGTHMEASURE filletRadius)
    {
        setDirectrix(directrix);
        setRadius(radius);
        setInnerRadius(innerRadius);
        setStartParam(startParam);
        setEndParam(endParam);
        setFilletRadius(filletRadius);
    }

    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        // This override does not call super.setAllAttributes, so any change to the parent's
        // attribute order has to be made here as well.
        setDirectrix((IFCCURVE)p_params.get(0));
        setRadius((IFCPOSITIVELENGTHMEASURE)p_params.get(1));
        setInnerRadius((IFCPOSITIVELENGTHMEASURE)p_params.get(2));
        setStartParam((IFCPARAMETERVALUE)p_params.get(3));
        setEndParam((IFCPARAMETERVALUE)p_params.get(4));
        // Index 5 must hold an IFCNONNEGATIVELENGTHMEASURE or null; any other type throws
        // ClassCastException.
        setFilletRadius((IFCNONNEGATIVELENGTHMEASURE)p_params.get(5));
    }

    /**
     * Get all attributes
     *
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // Nine entries: getDim(), the five disk attributes, filletRadius at index 6, then the
        // layer assignment and styled-by-item values.
        List returnList = new ArrayList();
        returnList.add(getDim());
        returnList.add(getDirectrix());		// IFCCURVE
        returnList.add(getRadius());		// IFCPOSITIVELENGTHMEASURE
        returnList.add(getInnerRadius());		// IFCPOSITIVELENGTHMEASURE
        returnList.add(getStartParam());		// IFCPARAMETERVALUE
        returnList.add(getEndParam());		// IFCPARAMETERVALUE
        returnList.add(getFilletRadius());		// IFCLENGTHMEASURE
        returnList.add(getLayerAssignment());
        returnList.add(getStyledByItem());
        return returnList;
    }

    public void setFilletRadius(IFCLENGTHMEASURE val) {this.filletRadius = val;}
    public IFCLENGTHMEASURE getFilletRadius() {return filletRadius;}


}
