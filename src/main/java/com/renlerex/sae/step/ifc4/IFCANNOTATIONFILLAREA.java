/*
 * Holds an outer boundary curve and an optional list of inner boundary curves. They are set
 * through the constructor or a two-entry list, and read back as a four-entry list with two
 * inherited values appended.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCANNOTATIONFILLAREA extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCCURVE outerBoundary;
    protected List<IFCCURVE> innerBoundaries=null;
    
    public IFCANNOTATIONFILLAREA()
    {
    }
    
    public IFCANNOTATIONFILLAREA(IFCCURVE outerboundary,
        List<IFCCURVE> innerboundaries)
    {
        setOuterBoundary(outerboundary);
        setInnerBoundaries(innerboundaries);
    }
    
    public void setAllAttributes(List inputlist)
    {
        setOuterBoundary((IFCCURVE)inputlist.get(0));
        // The raw List cast does not check element types, so a list holding something other than
        // IFCCURVE fails only when an element is later used as a curve.
        setInnerBoundaries((List)inputlist.get(1));
    }
    
    public List getAllAttributes()
    {
        List returnlist=new ArrayList();
        returnlist.add(getOuterBoundary());
        returnlist.add(getInnerBoundaries());
        returnlist.add(getLayerAssignment());
        returnlist.add(getStyledByItem());
        return returnlist;
    }

    public void setOuterBoundary(IFCCURVE outerBoundary)
    {
        this.outerBoundary=outerBoundary;
    }

    public IFCCURVE getOuterBoundary()
    {
        return this.outerBoundary;
    }

    public void setInnerBoundaries(List<IFCCURVE> innerBoundaries)
    {
        this.innerBoundaries=innerBoundaries;
    }

    public List<IFCCURVE> getInnerBoundaries()
    {
        // A null list is reported as an empty immutable list. A stored list is returned by
        // reference, so edits to it change this object.
        if(innerBoundaries==null)
        {
            return Collections.emptyList();
        }
        return innerBoundaries;
    }
}
