/*
 * Carries the attributes of a flow segment type and converts them to and from ordered lists. The
 * full constructor and setAllAttributes fill nine inherited attributes in one fixed order.
 * getAllAttributes lists those nine first and then appends five more inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWSEGMENTTYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{
	public IFCFLOWSEGMENTTYPE()
	{
		super();
	}
	
	
	public IFCFLOWSEGMENTTYPE(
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
	 * Indexes 0 to 8 are read and anything after is ignored, so getAllAttributes output can be
	 * passed back in. Fewer than nine entries, or an entry of the wrong type, throws partway and
	 * leaves the attributes at lower indexes changed.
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
	 * A new list of fourteen entries is built on each call: the nine settable attributes at 0 to
	 * 8, then five inherited values.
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
