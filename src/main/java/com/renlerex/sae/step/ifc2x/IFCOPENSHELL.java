/*
 * Open shell built from a face vector held through IFCCONNECTEDFACESET; it adds no fields of its
 * own and implements IFCSHELL.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOPENSHELL extends IFCCONNECTEDFACESET implements IFCSHELL
{
	public IFCOPENSHELL()
	{
	}

	public IFCOPENSHELL(IFCFACE_VECTOR aCfsFaces)
	{
		setCfsFaces(aCfsFaces);
	}

	/**
	 * Index 0 of a list from getAllAttributes is the face vector, so that list can be passed back
	 * here.
	 */
	public void setAllAttributes(List attvalues)
	{
		setCfsFaces((IFCFACE_VECTOR) (attvalues.get(0)));
	}

	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getCfsFaces());
		retlist.add(getLayerAssignments());
		retlist.add(getStyledByItem());
		return retlist;
	}
}
