/*
 * Returns the inherited dimension, layer assignments and styling as a three-entry list and adds no
 * fields of its own.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDEDCURVE extends IFCCURVE implements IFCCURVEOREDGECURVE
{
	public IFCBOUNDEDCURVE() { }
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getDim());
		allAttributes.add(getLayerAssignments());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}
}
