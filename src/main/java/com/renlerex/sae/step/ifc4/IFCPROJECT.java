/*
 * Models a project as a context entity, setting nine explicit attributes through inherited setters
 * from both the constructor and setAllAttributes. getAllAttributes lists those nine in the same
 * order and then the inverse relationship lists, so its output is longer than what
 * setAllAttributes consumes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECT extends IFCCONTEXT
{
	// Constructors
	public IFCPROJECT() {}
	
	public IFCPROJECT(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCLABEL longName,
		IFCLABEL phase,
		List<IFCREPRESENTATIONCONTEXT> representationContexts,
		IFCUNITASSIGNMENT unitsInContext)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setLongName(longName);
		setPhase(phase);
		setRepresentationContexts(representationContexts);
		setUnitsInContext(unitsInContext);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setLongName((IFCLABEL) attributes.get(5));
		setPhase((IFCLABEL) attributes.get(6));
		// The representation contexts arrive as a raw List at index 7, so their element types are
		// not checked when stored.
		setRepresentationContexts((List) attributes.get(7));
		setUnitsInContext((IFCUNITASSIGNMENT) attributes.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		// Eighteen entries: indexes 0 to 8 mirror setAllAttributes, and 9 to 17 hold inverse lists
		// ending with getDeclares at 17. Code that reads by position must follow this order.
		ArrayList attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getLongName());
		attributes.add(getPhase());
		attributes.add(getRepresentationContexts());
		attributes.add(getUnitsInContext());
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDefinedBy());
		attributes.add(getDeclares());
		return attributes;
	}
}
