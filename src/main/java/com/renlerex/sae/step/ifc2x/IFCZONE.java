/*
 * Represents a zone as a group whose only settable values are the five inherited ones, from global
 * id through object type. The constructor and setAllAttributes fill them in the same index order.
 * getAllAttributes returns those five and then six more from inherited getters, the last being
 * getIsGroupedBy.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * This class corresponds to IFC class IfcZone
 */
public class IFCZONE extends IFCGROUP
{
	/**
	 * Constructor
	 */
	public IFCZONE()
	{
	}

	/**
	 * Constructor with given arguments which sets the attributes of this class.
	 */
	public IFCZONE(IFCGLOBALLYUNIQUEID globalId,
	               IFCOWNERHISTORY ownerHistory,
	               IFCLABEL name,
	               IFCTEXT description,
	               IFCLABEL objectType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
	}

	/**
	 * Overrides setAllAttributes.
	 */
	public void setAllAttributes(List attributes)
	{
		// Only indexes 0 to 4 are read, so the eleven-entry list from getAllAttributes can be
		// passed back and its last six entries are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
	}

	/**
	 * Overrides getAllAttributes.
	 */
	public List getAllAttributes()
	{
		List result = new ArrayList();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getObjectType());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getIsDefinedBy());
		result.add(getIsGroupedBy());
		return result;
	}
}
