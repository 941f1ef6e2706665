/*
 * Holds the ordered point list of a polyline and exposes it two ways: setAllAttributes takes only
 * the explicit point list, while getAllAttributes reports dimension, points and the inherited
 * layer and style links in that fixed order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* A polyline is defined by a set of points and a linear interpolation between the points.
*/
public class IFCPOLYLINE
    extends IFCBOUNDEDCURVE
{

    //= ATTRIBUTES

    protected List<IFCCARTESIANPOINT> points = null;

    //= CONSTRUCTORS

    public IFCPOLYLINE() {
    }
    
    public IFCPOLYLINE(List<IFCCARTESIANPOINT> inPoints) {
        setPoints(inPoints);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // The cast is unchecked: a non-list at index 0 throws ClassCastException, but wrong
        // element types go unnoticed until read.
        setPoints((List<IFCCARTESIANPOINT>)inParameters.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getDim());
        attributes.add(getPoints());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setPoints(List<IFCCARTESIANPOINT> inPoints) {
        points = inPoints;
    }
    
    /**
     * Never returns null: an unset list reads as an immutable empty list, and a set one is the
     * stored object itself, so edits through it change this polyline.
     */
    public List<IFCCARTESIANPOINT> getPoints() {
        if (points == null) {
            return Collections.emptyList();
        }
        else {
            return points;
        }
    }



}
