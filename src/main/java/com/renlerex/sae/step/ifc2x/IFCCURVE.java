/*
 * Builds a three-entry attribute list (getDim, then two inherited values) and overrides no
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVE
	extends IFCGEOMETRICREPRESENTATIONITEM
	implements IFCGEOMETRICSETSELECT
{

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getDim());
		attributeList.add(this.getLayerAssignments());
		attributeList.add(this.getStyledByItem());

		return attributeList;
	}

	/**
	 * Returns null, so index 0 is null unless a subclass overrides this.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}

}
