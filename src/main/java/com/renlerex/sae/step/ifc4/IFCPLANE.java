package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * An unbounded plane, positioned and oriented in 3-dimensional space.
 */
public class IFCPLANE extends IFCELEMENTARYSURFACE 
{


	/**
	 * Default constructor for IFCPLANE
	 */
	public IFCPLANE()
	{
		super();
	}

	/**
	 * Constructor for IFCPLANE
	 * 
	 * 
	 * @param position
	 */
	public IFCPLANE(IFCAXIS2PLACEMENT3D position)
	{
		setPosition(position);
	}

	/**
	 * Reads only the position, at index 0, while getAllAttributes puts dim at index 0 and position
	 * at index 1.
	 */
	public void setAllAttributes(List list)
	{
		setPosition((IFCAXIS2PLACEMENT3D)list.get(0));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(getDim());
		list.add(getPosition());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());

		return list;
	}

}
