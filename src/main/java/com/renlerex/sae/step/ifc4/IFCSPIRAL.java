/*
 * Stores one placement for a spiral curve and exposes it through a one-entry setAllAttributes list
 * and a four-entry getAllAttributes list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSPIRAL.
 */
public class IFCSPIRAL extends IFCCURVE {
	/**
	 * The placement lives in this class's own field, so the accessors below read and write it
	 * directly. Its type is IFCAXIS2PLACEMENT.
	 */
	protected IFCAXIS2PLACEMENT  position;


	public IFCSPIRAL() {}
	public IFCSPIRAL(IFCAXIS2PLACEMENT position) {
		setPosition(position);
	}

	public void setAllAttributes(List list) {
		setPosition((IFCAXIS2PLACEMENT  ) list.get(0));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getDim());
		list.add(getPosition());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());
		return list;
	}


	public void setPosition(IFCAXIS2PLACEMENT  attribute) {position = attribute;}
	public IFCAXIS2PLACEMENT   getPosition() {return position;}
}
