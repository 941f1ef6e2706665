/*
 * Adds a profile and a 3D axis placement to the inherited solid model attributes, settable singly,
 * through the constructor or as a two-entry list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTAREASOLID extends IFCSOLIDMODEL
{


	protected IFCPROFILEDEF sweptArea;
	protected IFCAXIS2PLACEMENT3D position;


	public IFCSWEPTAREASOLID()
	{
	} // default constructor


	public IFCSWEPTAREASOLID(
		IFCPROFILEDEF sweptArea,
		IFCAXIS2PLACEMENT3D position)
	{
		setSweptArea(sweptArea);
		setPosition(position);
	}


	public void setAllAttributes(List values)
	{
		setSweptArea((IFCPROFILEDEF) values.get(0));
		setPosition((IFCAXIS2PLACEMENT3D) values.get(1));

	}

	/**
	 * Returns five entries with the inherited dimension first, so the swept area sits at index 1
	 * and the position at index 2. setAllAttributes reads them from indices 0 and 1, so a list
	 * from here cannot be passed back unchanged.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getDim());
		values.add(getSweptArea());
		values.add(getPosition());
		values.add(getLayerAssignments());
		values.add(getStyledByItem());

		return values;
	}


	public void setSweptArea(IFCPROFILEDEF sweptArea)
	{
		this.sweptArea = sweptArea;
	}


	public IFCPROFILEDEF getSweptArea()
	{
		return sweptArea;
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
