/*
 * Adds no fields to IFCBUILDINGELEMENT and only supplies constructors and the two positional
 * attribute-list methods over inherited accessors. setAllAttributes reads eight values.
 * getAllAttributes returns those same eight followed by eighteen more inherited getter values, so
 * the two lists differ in length.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCURTAINWALL
	extends IFCBUILDINGELEMENT
	
{
	public IFCCURTAINWALL()
	{
	}

	/**
	 * Sets the eight attributes through inherited setters, in the same order that setAllAttributes
	 * reads them.
	 */
	public IFCCURTAINWALL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
	}

	/**
	 * Positions 0 to 7 map to globalId, ownerHistory, name, description, objectType,
	 * objectPlacement, representation and tag. A list with fewer than eight entries throws
	 * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributeList.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributeList.get(1));
		this.setName((IFCLABEL)attributeList.get(2));
		this.setDescription((IFCTEXT)attributeList.get(3));
		this.setObjectType((IFCLABEL)attributeList.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT)attributeList.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION)attributeList.get(6));
		this.setTag((IFCIDENTIFIER)attributeList.get(7));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getGlobalId());
		attributeList.add(this.getOwnerHistory());
		attributeList.add(this.getName());
		attributeList.add(this.getDescription());
		attributeList.add(this.getObjectType());
		attributeList.add(this.getObjectPlacement());
		attributeList.add(this.getRepresentation());
		attributeList.add(this.getTag());
		// Entries from index 8 on are never read by setAllAttributes, so passing this list back
		// restores only the first eight values.
		attributeList.add(this.getHasAssignments());
		attributeList.add(this.getIsDecomposedBy());
		attributeList.add(this.getDecomposes());
		attributeList.add(this.getHasAssociations());
		attributeList.add(this.getIsDefinedBy());
		attributeList.add(this.getReferencedBy());
		attributeList.add(this.getFillsVoids());
		attributeList.add(this.getConnectedTo());
		attributeList.add(this.getHasCoverings());
		attributeList.add(this.getHasProjections());
		attributeList.add(this.getHasStructuralMember());
		attributeList.add(this.getReferencedInStructures());
		attributeList.add(this.getHasPorts());
		attributeList.add(this.getHasOpenings());
		attributeList.add(this.getIsConnectionRealization());
		attributeList.add(this.getProvidesBoundaries());
		attributeList.add(this.getConnectedFrom());
		attributeList.add(this.getContainedInStructure());

		return attributeList;
	}

}
