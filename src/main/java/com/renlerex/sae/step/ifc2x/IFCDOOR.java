/*
 * Door element that adds overall height and width to the attributes inherited from
 * IFCBUILDINGELEMENT and converts them to and from positional lists. The constructor and
 * setAllAttributes both fill indexes 0 to 7 through inherited setters, then height at 8 and width
 * at 9. getAllAttributes returns twenty-eight entries: those ten followed by eighteen values from
 * inherited getters. setAllAttributes never reads those eighteen, so a round trip restores only
 * the first ten.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDOOR extends IFCBUILDINGELEMENT
{
	protected IFCPOSITIVELENGTHMEASURE overallHeight;
	protected IFCPOSITIVELENGTHMEASURE overallWidth;

	/**
	 * Leaves every attribute at its default until the setters or setAllAttributes run.
	 */
	public IFCDOOR() {}

	public IFCDOOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE overallWidth )
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setOverallHeight(overallHeight);
		setOverallWidth(overallWidth);
	}

	/**
	 * A list shorter than ten entries throws IndexOutOfBoundsException after the earlier values
	 * are already set. An entry of the wrong type throws ClassCastException at its cast.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setObjectType((IFCLABEL)attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		setTag((IFCIDENTIFIER)attributes.get(7));
		setOverallHeight((IFCPOSITIVELENGTHMEASURE)attributes.get(8));
		setOverallWidth((IFCPOSITIVELENGTHMEASURE)attributes.get(9));
	}

	@Override
	public List getAllAttributes()
	{
		// Creates a new list on each call, holding the current field objects themselves.
		List attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getTag());
		attributes.add(getOverallHeight());
		attributes.add(getOverallWidth());
		attributes.add(getHasAssignments());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getFillsVoids());
		attributes.add(getConnectedTo());
		attributes.add(getHasCoverings());
		attributes.add(getHasProjections());
		attributes.add(getHasStructuralMember());
		attributes.add(getReferencedInStructures());
		attributes.add(getHasPorts());
		attributes.add(getHasOpenings());
		attributes.add(getIsConnectionRealization());
		attributes.add(getProvidesBoundaries());
		attributes.add(getConnectedFrom());
		attributes.add(getContainedInStructure());
		return attributes;
	}

	/**
	 * Stores the value as given, including null.
	 */
	public void setOverallHeight(IFCPOSITIVELENGTHMEASURE value)
	{
		overallHeight = value;
	}

	public IFCPOSITIVELENGTHMEASURE getOverallHeight()
	{
		return overallHeight;
	}

	public void setOverallWidth(IFCPOSITIVELENGTHMEASURE value)
	{
		overallWidth = value;
	}

	public IFCPOSITIVELENGTHMEASURE getOverallWidth()
	{
		return overallWidth;
	}

}
