/*
 * Holds a quantity set with four positional attributes, using only inherited fields. The
 * constructor and setAllAttributes assign them in the same order. getAllAttributes appends five
 * inherited relationship values, so it returns nine entries, of which only indices 0 to 3 are read
 * back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYSET extends IFCPROPERTYSETDEFINITION
{
	public IFCQUANTITYSET()
	{
	}

	public IFCQUANTITYSET(IFCGLOBALLYUNIQUEID globalId,
	                      IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	                      IFCTEXT description)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
	}

	/**
	 * Needs at least four entries, or it throws IndexOutOfBoundsException. Anything beyond index 3
	 * is ignored.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
		setName((IFCLABEL)allAttributes.get(2));
		setDescription((IFCTEXT)allAttributes.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getGlobalId());
		buffer.add(getOwnerHistory());
		buffer.add(getName());
		buffer.add(getDescription());
		// Indices 4 to 8 are relationship values from the superclass, not restored by
		// setAllAttributes.
		buffer.add(getHasContext());
		buffer.add(getHasAssociations());
		buffer.add(getDefinesType());
		buffer.add(getIsDefinedBy());
		buffer.add(getDefinesOccurrence());
		return(buffer);
	}
}
