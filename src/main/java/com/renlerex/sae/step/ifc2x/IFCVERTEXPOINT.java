/*
 * Uses a point as the geometry of a vertex and, by implementing IFCPOINTORVERTEXPOINT, can stand
 * where that type is expected. The point is the only attribute taken from a list, at index 0;
 * getAllAttributes puts the inherited layer assignments and styled-by-item values after it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEXPOINT extends  IFCVERTEX  implements IFCPOINTORVERTEXPOINT
{
	protected IFCPOINT vertexGeometry;

        public IFCVERTEXPOINT(){super();}

           public IFCVERTEXPOINT(IFCPOINT vertexGeometry) {    
             setVertexGeometry(vertexGeometry);
          }

    @Override
    public void setAllAttributes(List properties)
    {
        setVertexGeometry(   (IFCPOINT)properties.get(0));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getVertexGeometry());
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());
    return attributes;
    }

    public void setVertexGeometry(IFCPOINT value)
    {
        vertexGeometry = value;
    }

    public IFCPOINT getVertexGeometry()
    {
        return this.vertexGeometry;
    }
}
