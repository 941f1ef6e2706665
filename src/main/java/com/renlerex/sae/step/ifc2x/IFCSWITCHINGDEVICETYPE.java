/*
 * Adds a switching device predefined type to the inherited flow controller type attributes. The
 * constructor and setAllAttributes fill ten attributes in the same order, nine of them through
 * inherited setters. getAllAttributes returns those ten plus five more inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSWITCHINGDEVICETYPE extends IFCFLOWCONTROLLERTYPE
{


	protected IFCSWITCHINGDEVICETYPEENUM predefinedType;


	public IFCSWITCHINGDEVICETYPE()
	{
	} // default constructor


	/**
	 * Arguments follow the list order of setAllAttributes, so list index n corresponds to the
	 * argument in position n+1.
	 */
	public IFCSWITCHINGDEVICETYPE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableOccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
		IFCREPRESENTATIONMAP_VECTOR representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCSWITCHINGDEVICETYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);
	}


	/**
	 * Reads indices 0 to 9, with predefinedType last at index 9. Anything after index 9 is
	 * ignored, and a shorter list throws IndexOutOfBoundsException after the earlier setters have
	 * run.
	 */
	public void setAllAttributes(List values)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
		setOwnerHistory((IFCOWNERHISTORY) values.get(1));
		setName((IFCLABEL) values.get(2));
		setDescription((IFCTEXT) values.get(3));
		setApplicableOccurrence((IFCLABEL) values.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) values.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) values.get(6));
		setTag((IFCLABEL) values.get(7));
		setElementType((IFCLABEL) values.get(8));
		setPredefinedType((IFCSWITCHINGDEVICETYPEENUM) values.get(9));

	}

	/**
	 * Indices 0 to 9 match setAllAttributes, and indices 10 to 14 hold the values of five extra
	 * inherited getters. Passing this list back works because setAllAttributes ignores entries
	 * past index 9.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getGlobalId());
		values.add(getOwnerHistory());
		values.add(getName());
		values.add(getDescription());
		values.add(getApplicableOccurrence());
		values.add(getHasPropertySets());
		values.add(getRepresentationMaps());
		values.add(getTag());
		values.add(getElementType());
		values.add(getPredefinedType());
		values.add(getHasAssignments());
		values.add(getIsDecomposedBy());
		values.add(getDecomposes());
		values.add(getHasAssociations());
		values.add(getObjectTypeOf());

		return values;
	}


	public void setPredefinedType(IFCSWITCHINGDEVICETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}


	public IFCSWITCHINGDEVICETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
