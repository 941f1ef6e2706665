/*
 * Records a virtual grid point by the grid axes it relates to and a list of offset distances, kept
 * as two vector fields. Both start empty and move through positional lists with axes at index 0
 * and distances at index 1, the same order the two-argument constructor uses.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCVIRTUALGRIDINTERSECTION extends  SuperRoot
{
	protected IFCGRIDAXIS_VECTOR intersectingAxes = new IFCGRIDAXIS_VECTOR();
	protected IFCLENGTHMEASURE_VECTOR offsetDistances = new IFCLENGTHMEASURE_VECTOR();

        public IFCVIRTUALGRIDINTERSECTION(){super();}

           public IFCVIRTUALGRIDINTERSECTION(IFCGRIDAXIS_VECTOR intersectingAxes, IFCLENGTHMEASURE_VECTOR offsetDistances) {    
             setIntersectingAxes(intersectingAxes);
             setOffsetDistances(offsetDistances);
          }

    @Override
    public void setAllAttributes(List properties)
    {
        setIntersectingAxes(   (IFCGRIDAXIS_VECTOR)properties.get(0));
        setOffsetDistances(   (IFCLENGTHMEASURE_VECTOR)properties.get(1));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getIntersectingAxes());
        attributes.add(getOffsetDistances());
    return attributes;
    }

    public void setIntersectingAxes(IFCGRIDAXIS_VECTOR value)
    {
        // Stores the given reference as is, so later changes to the caller's vector show here, and
        // null replaces the empty default.
        intersectingAxes = value;
    }

    public IFCGRIDAXIS_VECTOR getIntersectingAxes()
    {
        return this.intersectingAxes;
    }
    public void setOffsetDistances(IFCLENGTHMEASURE_VECTOR value)
    {
        offsetDistances = value;
    }

    public IFCLENGTHMEASURE_VECTOR getOffsetDistances()
    {
        return this.offsetDistances;
    }
}
