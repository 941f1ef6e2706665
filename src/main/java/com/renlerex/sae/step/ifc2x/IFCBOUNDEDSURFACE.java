/*
 * Returns only the inherited layer assignments and styling, as a two-entry list, and adds no
 * fields of its own.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDEDSURFACE extends IFCSURFACE
{
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getLayerAssignments());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}
}
