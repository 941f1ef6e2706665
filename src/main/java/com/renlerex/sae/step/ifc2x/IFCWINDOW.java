/*
 * Holds a window occurrence: eight explicit attributes kept through inherited setters plus its
 * overall height and width stored here. The full constructor and setAllAttributes set the same ten
 * values in the same order. getAllAttributes returns those ten followed by eighteen inherited
 * inverse relations, 28 entries in all. Since positions 0 to 9 match the input order, its output
 * can be passed back to setAllAttributes, which ignores the rest.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOW extends IFCBUILDINGELEMENT
{
	/**
	 * Height and width share the positive length measure type, so swapping them still compiles.
	 * Only argument position separates them: height comes before width in both the constructor and
	 * the list.
	 */
	protected IFCPOSITIVELENGTHMEASURE overallHeight;
	protected IFCPOSITIVELENGTHMEASURE overallWidth;

	public IFCWINDOW()
	{

	}

	public IFCWINDOW(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
			IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE overallWidth)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setOverallHeight(overallHeight);
		this.setOverallWidth(overallWidth);
	}

	/**
	*
	* explicit attributes are copied
	* inverse attributes are ignored
	*/
	public void setAllAttributes(List attributes)
	{
		// Reads only positions 0 to 9, so a list under ten entries throws
		// IndexOutOfBoundsException. Position 7 must hold an IFCIDENTIFIER here, not the IFCLABEL
		// that the tag takes in the type records; a mismatch throws ClassCastException after the
		// earlier setters have already applied.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		this.setName((IFCLABEL)attributes.get(2));
		this.setDescription((IFCTEXT)attributes.get(3));
		this.setObjectType((IFCLABEL)attributes.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		this.setTag((IFCIDENTIFIER)attributes.get(7));
		this.setOverallHeight((IFCPOSITIVELENGTHMEASURE)attributes.get(8));
		this.setOverallWidth((IFCPOSITIVELENGTHMEASURE)attributes.get(9));
	}


	/**
	* explicit and inverse attributes are copied
	*/
	public List getAllAttributes()
	{
		// Slots 0 to 9 mirror setAllAttributes and slots 10 to 27 hold the inverse relations in
		// fixed order. A null field still fills its slot, so indexes never shift.
		List allAttibutes = new ArrayList();
		allAttibutes.add(this.getGlobalId());
		allAttibutes.add(this.getOwnerHistory());
		allAttibutes.add(this.getName());
		allAttibutes.add(this.getDescription());
		allAttibutes.add(this.getObjectType());
		allAttibutes.add(this.getObjectPlacement());
		allAttibutes.add(this.getRepresentation());
		allAttibutes.add(this.getTag());
		allAttibutes.add(this.getOverallHeight());
		allAttibutes.add(this.getOverallWidth());

		allAttibutes.add(this.getHasAssignments());
		allAttibutes.add(this.getIsDecomposedBy());
		allAttibutes.add(this.getDecomposes());
		allAttibutes.add(this.getHasAssociations());
		allAttibutes.add(this.getIsDefinedBy());
		allAttibutes.add(this.getReferencedBy());
		allAttibutes.add(this.getFillsVoids());
		allAttibutes.add(this.getConnectedTo());
		allAttibutes.add(this.getHasCoverings());
		allAttibutes.add(this.getHasProjections());
		allAttibutes.add(this.getHasStructuralMember());
		allAttibutes.add(this.getReferencedInStructures());
		allAttibutes.add(this.getHasPorts());
		allAttibutes.add(this.getHasOpenings());
		allAttibutes.add(this.getIsConnectionRealization());
		allAttibutes.add(this.getProvidesBoundaries());
		allAttibutes.add(this.getConnectedFrom());
		allAttibutes.add(this.getContainedInStructure());

		return allAttibutes;
	}

	public void setOverallHeight(IFCPOSITIVELENGTHMEASURE overallHeight)
	{
		this.overallHeight=overallHeight;
	}

	public IFCPOSITIVELENGTHMEASURE getOverallHeight()
	{
		return this.overallHeight;
	}

	public void setOverallWidth(IFCPOSITIVELENGTHMEASURE overallWidth)
	{
		this.overallWidth=overallWidth;
	}

	public IFCPOSITIVELENGTHMEASURE getOverallWidth()
	{
		return this.overallWidth;
	}
}
