package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * n/b A property template of this type unifies the set of properties and their characteristics
 * used in conjunction with specific property templates to provide the template definition (using
 * any pset templates referenced) for the application case.
 */
public
class IFCPROPERTYTEMPLATEDEFINITION extends IFCPROPERTYDEFINITION
{
	public IFCPROPERTYTEMPLATEDEFINITION()
	{

	}

	public IFCPROPERTYTEMPLATEDEFINITION(IFCGLOBALLYUNIQUEID globalId,
										 IFCOWNERHISTORY ownerHistory,
										 IFCLABEL name,
										 IFCTEXT description)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
	}

	/**
	 * Reads by position, so the list needs at least four entries in constructor order. A shorter
	 * list throws IndexOutOfBoundsException, and a value of the wrong class throws
	 * ClassCastException.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		List attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		// The last two entries are inverse attributes, and setAllAttributes never reads them, so
		// only indices 0 to 3 round-trip.
		attrList.add(getHasContext());
		attrList.add(getHasAssociations());
		return attrList;
	}
}
