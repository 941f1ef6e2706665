/*
 * Carries the attributes of a flow moving device type and converts them to and from ordered lists.
 * The full constructor and setAllAttributes fill nine inherited attributes in a single fixed
 * order. getAllAttributes returns those nine first, then five more inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWMOVINGDEVICETYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{
	
	
	public IFCFLOWMOVINGDEVICETYPE()
	{
		super();
	}
	
	public IFCFLOWMOVINGDEVICETYPE(
		IFCGLOBALLYUNIQUEID globalid,
		IFCOWNERHISTORY ownerhistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableoccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
		IFCREPRESENTATIONMAP_VECTOR representationmaps,
		IFCLABEL tag,
		IFCLABEL elementtype)
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableoccurrence);
		setHasPropertySets(haspropertysets);
		setRepresentationMaps(representationmaps);
		setTag(tag);
		setElementType(elementtype);
	}
	
	/**
	 * Only indexes 0 to 8 are read, so the fourteen-entry list from getAllAttributes can be passed
	 * back in. Fewer than nine entries, or a wrongly typed entry, throws partway and leaves the
	 * attributes at lower indexes changed.
	 */
	public void setAllAttributes(List aAttributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
		setName((IFCLABEL) aAttributes.get(2));
		setDescription((IFCTEXT) aAttributes.get(3));
		setApplicableOccurrence((IFCLABEL) aAttributes.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) aAttributes.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) aAttributes.get(6));
		setTag((IFCLABEL) aAttributes.get(7));
		setElementType((IFCLABEL) aAttributes.get(8));
	}
	
	/**
	 * Builds a fresh list of fourteen entries on every call: the nine settable attributes at 0 to
	 * 8, followed by five inherited values.
	 */
	public List getAllAttributes()
	{
		List result = new ArrayList();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getApplicableOccurrence());
		result.add(getHasPropertySets());
		result.add(getRepresentationMaps());
		result.add(getTag());
		result.add(getElementType());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getObjectTypeOf());
		return result;
	}
}
