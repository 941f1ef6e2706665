/*
 * Holds a waste terminal type record: ten explicit attribute values, nine kept through inherited
 * setters and the predefined terminal kind kept here. The full constructor and setAllAttributes
 * assign the same ten positions in the same order. getAllAttributes returns those ten first and
 * then appends five inherited inverse relations. Since the first ten output slots line up with the
 * input slots, its list can be passed back into setAllAttributes, which reads only positions 0 to
 * 9.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCWASTETERMINALTYPE extends IFCFLOWTERMINALTYPE
{
	/**
	 * Stays null after the empty constructor until setPredefinedType runs, directly or through the
	 * full constructor or setAllAttributes.
	 */
	protected IFCWASTETERMINALTYPEENUM predefinedType;

	public IFCWASTETERMINALTYPE()
	{

	}

	public IFCWASTETERMINALTYPE(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCLABEL applicableOccurrence,
			IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType,
			IFCWASTETERMINALTYPEENUM predefinedType)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		this.setHasPropertySets(hasPropertySets);
		this.setRepresentationMaps(representationMaps);
		this.setTag(tag);
		this.setElementType(elementType);
		this.setPredefinedType(predefinedType);
	}

	/**
	*
	* explicit attributes are copied
	* inverse attributes are ignored
	*/
	public void setAllAttributes(List attributes)
	{
		// Needs at least ten entries, or List.get throws IndexOutOfBoundsException. Position 9
		// must hold the waste terminal enum, not another type enum, or its cast throws
		// ClassCastException after the earlier setters have already applied.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		this.setName((IFCLABEL)attributes.get(2));
		this.setDescription((IFCTEXT)attributes.get(3));
		this.setApplicableOccurrence((IFCLABEL)attributes.get(4));
		this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)attributes.get(5));
		this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)attributes.get(6));
		this.setTag((IFCLABEL)attributes.get(7));
		this.setElementType((IFCLABEL)attributes.get(8));
		this.setPredefinedType((IFCWASTETERMINALTYPEENUM)attributes.get(9));
	}


	/**
	* explicit and inverse attributes are copied
	*/
	public List getAllAttributes()
	{
		// The result always has fifteen entries: positions 0 to 9 match setAllAttributes and 10 to
		// 14 are the inverse relations. A null value still fills its slot, so indexes stay fixed.
		List allAttibutes = new ArrayList();
		allAttibutes.add(this.getGlobalId());
		allAttibutes.add(this.getOwnerHistory());
		allAttibutes.add(this.getName());
		allAttibutes.add(this.getDescription());
		allAttibutes.add(this.getApplicableOccurrence());
		allAttibutes.add(this.getHasPropertySets());
		allAttibutes.add(this.getRepresentationMaps());
		allAttibutes.add(this.getTag());
		allAttibutes.add(this.getElementType());
		allAttibutes.add(this.getPredefinedType());

		allAttibutes.add(this.getHasAssignments());
		allAttibutes.add(this.getIsDecomposedBy());
		allAttibutes.add(this.getDecomposes());
		allAttibutes.add(this.getHasAssociations());
		allAttibutes.add(this.getObjectTypeOf());

		return allAttibutes;
	}

	public void setPredefinedType(IFCWASTETERMINALTYPEENUM predefinedType)
	{
		this.predefinedType=predefinedType;
	}

	public IFCWASTETERMINALTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
