/*
 * Carries the five basic object attributes plus a controls vector of relationship objects, which
 * only setControls assigns.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONTROL extends IFCOBJECT
{

	/**
	 * Stays null unless setControls is called, since neither constructor nor setAllAttributes
	 * touches it, so getAllAttributes can place null at its last index.
	 */
	protected IFCRELASSIGNSTOCONTROL_VECTOR controls = null; // IfcRelAssignsToControl

	public IFCCONTROL()
	{
	}

	public IFCCONTROL(IFCGLOBALLYUNIQUEID pglobalId,
			IFCOWNERHISTORY pownerHistory, IFCLABEL pname, IFCTEXT pdescription,
			IFCLABEL pobjectType)
	{
		setGlobalId(pglobalId);
		setOwnerHistory(pownerHistory);
		setName(pname);
		setDescription(pdescription);
		setObjectType(pobjectType);
	}

	public void setAllAttributes(List alist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) alist.get(0));
		setOwnerHistory((IFCOWNERHISTORY) alist.get(1));
		setName((IFCLABEL) alist.get(2));
		setDescription((IFCTEXT) alist.get(3));
		setObjectType((IFCLABEL) alist.get(4));
	}

	public List getAllAttributes()
	{
		List alist = new ArrayList();
		alist.add(getGlobalId());
		alist.add(getOwnerHistory());
		alist.add(getName());
		alist.add(getDescription());
		alist.add(getObjectType());
		// After the five settable attributes come five inherited values and then controls at index
		// 10. That gives eleven entries, while setAllAttributes reads only the first five.
		alist.add(getHasAssignments());
		alist.add(getIsDecomposedBy());
		alist.add(getDecomposes());
		alist.add(getHasAssociations());
		alist.add(getIsDefinedBy());
		alist.add(getControls());
		return alist;
	}

	public void setControls(IFCRELASSIGNSTOCONTROL_VECTOR pcontrols)
	{
		controls = pcontrols;
	}

	public IFCRELASSIGNSTOCONTROL_VECTOR getControls()
	{
		return controls;
	}
}
