/*
 * Holds a loop made of a single vertex. setAllAttributes reads only that vertex, from index 0,
 * while getAllAttributes returns three entries: the vertex followed by the inherited layer
 * assignments and styled-by-item values. A list read back therefore has extra entries that
 * setAllAttributes ignores.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEXLOOP extends IFCLOOP
{
	protected IFCVERTEX loopVertex;

        public IFCVERTEXLOOP(){super();}

           public IFCVERTEXLOOP(IFCVERTEX loopVertex) {    
             setLoopVertex(loopVertex);
          }

    @Override
    public void setAllAttributes(List properties)
    {
        setLoopVertex(   (IFCVERTEX)properties.get(0));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getLoopVertex());
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());
    return attributes;
    }

    public void setLoopVertex(IFCVERTEX value)
    {
        loopVertex = value;
    }

    public IFCVERTEX getLoopVertex()
    {
        return this.loopVertex;
    }
}
