/*
 * Holds a surface's 3D placement. setAllAttributes reads it from index 0, while getAllAttributes
 * returns four entries with it at index 1: after the inherited Dim and before the layer assignment
 * and styled-by entries. An empty input list throws IndexOutOfBoundsException.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELEMENTARYSURFACE extends IFCSURFACE
{
	protected IFCAXIS2PLACEMENT3D position;


	public IFCELEMENTARYSURFACE()
	{

	}


	public IFCELEMENTARYSURFACE(IFCAXIS2PLACEMENT3D IfcPosition)
	{
		 this.setPosition(IfcPosition);
	}



	@Override
	public void setAllAttributes(List Attributes)
	{
		 this.setPosition((IFCAXIS2PLACEMENT3D) Attributes.get(0));	;
	}


	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		 allAttributes.add(this.getDim());
		 allAttributes.add(this.getPosition());
		 allAttributes.add(this.getLayerAssignment());
		 allAttributes.add(this.getStyledByItem());

		return allAttributes;
	}

	 public void setPosition(IFCAXIS2PLACEMENT3D position)
	    {
	        this.position = position;
	    }

	    public IFCAXIS2PLACEMENT3D getPosition()
	    {
	        return position;
	    }
}
