/*
 * Stores the point list of a closed loop, filled from one explicit attribute by setAllAttributes
 * and reported by getAllAttributes as polygon followed by the inherited layer and style links.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* An ordered list of points which form a closed loop.
*/
public class IFCPOLYLOOP
    extends IFCLOOP
{

    //= ATTRIBUTES

    protected List<IFCCARTESIANPOINT> polygon = null;

    //= CONSTRUCTORS

    public IFCPOLYLOOP() {
    }
    
    public IFCPOLYLOOP(List<IFCCARTESIANPOINT> inPolygon) {
        setPolygon(inPolygon);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Index 0 must hold the point list; the cast does not check its elements.
        setPolygon((List<IFCCARTESIANPOINT>)inParameters.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getPolygon());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setPolygon(List<IFCCARTESIANPOINT> inPolygon) {
        polygon = inPolygon;
    }
    
    /**
     * An unset polygon reads as an immutable empty list, never null; a set one is returned as the
     * stored list itself.
     */
    public List<IFCCARTESIANPOINT> getPolygon() {
        if (polygon == null) {
            return Collections.emptyList();
        }
        else {
            return polygon;
        }
    }



}
