/*
 * Carries the attributes of a flow segment occurrence and converts them to and from ordered lists.
 * It sets object type, placement, representation and an identifier tag rather than type-level
 * attributes. The full constructor and setAllAttributes fill eight inherited attributes in one
 * order. getAllAttributes repeats that order before nineteen inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWSEGMENT extends IFCDISTRIBUTIONFLOWELEMENT
{
	public IFCFLOWSEGMENT()
	{
		super();
	}
	
	public IFCFLOWSEGMENT(
		IFCGLOBALLYUNIQUEID globalid,
		IFCOWNERHISTORY ownerhistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objecttype,
		IFCOBJECTPLACEMENT objectplacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag)
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setTag(tag);
	}
	
	/**
	 * Reads only indexes 0 to 7, so trailing entries such as those from getAllAttributes are
	 * ignored. A list shorter than eight, or an entry of the wrong type, throws partway, with the
	 * lower indexes already applied.
	 */
	public void setAllAttributes(List aAttributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
		setName((IFCLABEL) aAttributes.get(2));
		setDescription((IFCTEXT) aAttributes.get(3));
		setObjectType((IFCLABEL) aAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) aAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) aAttributes.get(6));
		setTag((IFCIDENTIFIER) aAttributes.get(7));
	}
	
	/**
	 * Returns a new list of twenty-seven entries: the eight settable attributes at 0 to 7, then
	 * nineteen inherited values.
	 */
	public List getAllAttributes()
	{
		List result = new ArrayList();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getObjectType());
		result.add(getObjectPlacement());
		result.add(getRepresentation());
		result.add(getTag());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getIsDefinedBy());
		result.add(getReferencedBy());
		result.add(getFillsVoids());
		result.add(getConnectedTo());
		result.add(getHasCoverings());
		result.add(getHasProjections());
		result.add(getHasStructuralMember());
		result.add(getReferencedInStructures());
		result.add(getHasPorts());
		result.add(getHasOpenings());
		result.add(getIsConnectionRealization());
		result.add(getProvidesBoundaries());
		result.add(getConnectedFrom());
		result.add(getContainedInStructure());
		result.add(getHasControlElements());
		return result;
	}
}
