/*
 * Keeps the placement of a polynomial curve and three coefficient lists, one per axis. The
 * constructor and setAllAttributes assign the same four values in the same order, so parameter
 * index 0 is the placement and indices 1 to 3 are the X, Y and Z lists. getAllAttributes reports
 * seven values, with the inherited dimension before these four and the layer and style links after
 * them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* A polynomial curve, defined by a placement and coefficient lists for the X, Y and Z directions.
*/
public class IFCPOLYNOMIALCURVE
    extends IFCCURVE
{

    //= ATTRIBUTES

    protected IFCPLACEMENT position = null;    
    /**
     * Each coefficient list may stay null; its getter then yields an empty list instead.
     */
    protected List<IFCREAL> coefficientsX = null;
    protected List<IFCREAL> coefficientsY = null;
    protected List<IFCREAL> coefficientsZ = null;

    //= CONSTRUCTORS

    public IFCPOLYNOMIALCURVE() {
    }
    
    public IFCPOLYNOMIALCURVE(IFCPLACEMENT inPosition, List<IFCREAL> inCoefficientsX, List<IFCREAL> inCoefficientsY, List<IFCREAL> inCoefficientsZ) {
        setPosition(inPosition);
        setCoefficientsX(inCoefficientsX);
        setCoefficientsY(inCoefficientsY);
        setCoefficientsZ(inCoefficientsZ);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Only indices 0 to 3 are read; a shorter list throws IndexOutOfBoundsException after the
        // earlier setters have already run.
        setPosition((IFCPLACEMENT)inParameters.get(0));
        setCoefficientsX((List<IFCREAL>)inParameters.get(1));
        setCoefficientsY((List<IFCREAL>)inParameters.get(2));
        setCoefficientsZ((List<IFCREAL>)inParameters.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        // The dimension shifts everything by one: the placement sits at index 1 here, not at index
        // 0 as in setAllAttributes.
        attributes.add(getDim());
        attributes.add(getPosition());
        attributes.add(getCoefficientsX());
        attributes.add(getCoefficientsY());
        attributes.add(getCoefficientsZ());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setPosition(IFCPLACEMENT inPosition) {
        position = inPosition;
    }
    
    /**
     * Unlike the list getters, this returns null when no placement was set.
     */
    public IFCPLACEMENT getPosition() {
        return position;
    }
    
    public void setCoefficientsX(List<IFCREAL> inCoefficientsX) {
        coefficientsX = inCoefficientsX;
    }
    
    /**
     * Falls back to an immutable empty list; a set list is returned uncopied.
     */
    public List<IFCREAL> getCoefficientsX() {
        if (coefficientsX == null) {
            return Collections.emptyList();
        }
        else {
            return coefficientsX;
        }
    }
    
    public void setCoefficientsY(List<IFCREAL> inCoefficientsY) {
        coefficientsY = inCoefficientsY;
    }
    
    public List<IFCREAL> getCoefficientsY() {
        if (coefficientsY == null) {
            return Collections.emptyList();
        }
        else {
            return coefficientsY;
        }
    }
    
    public void setCoefficientsZ(List<IFCREAL> inCoefficientsZ) {
        coefficientsZ = inCoefficientsZ;
    }
    
    public List<IFCREAL> getCoefficientsZ() {
        if (coefficientsZ == null) {
            return Collections.emptyList();
        }
        else {
            return coefficientsZ;
        }
    }



}
