/*
 * Carries the attributes of a flow instrument type, adds a predefined type to the inherited ones,
 * and converts them to and from ordered lists. The full constructor and setAllAttributes set ten
 * values in one order. getAllAttributes returns those ten first, then five inherited values, so
 * its output can be fed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWINSTRUMENTTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
	
	/**
	 * In this class, only setPredefinedType writes this field. That setter is reached from the
	 * full constructor and from index 9 of setAllAttributes.
	 */
	protected IFCFLOWINSTRUMENTTYPEENUM predefinedType;

	public IFCFLOWINSTRUMENTTYPE()
	{
		super();
	}
	
	
	
	public IFCFLOWINSTRUMENTTYPE(
		IFCGLOBALLYUNIQUEID globalid,
		IFCOWNERHISTORY ownerhistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableoccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
		IFCREPRESENTATIONMAP_VECTOR representationmaps,
		IFCLABEL tag,
		IFCLABEL elementtype,
		IFCFLOWINSTRUMENTTYPEENUM predefinedtype)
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
		setPredefinedType(predefinedtype);
	}
	
	/**
	 * Index 9 holds the predefined type, so the list needs at least ten entries. A shorter list,
	 * or an entry of the wrong type, throws partway and leaves the attributes at lower indexes
	 * already set. Extra entries are ignored.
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
		setPredefinedType((IFCFLOWINSTRUMENTTYPEENUM) aAttributes.get(9));
	}
	
	/**
	 * Fifteen entries, with the predefined type at index 9, between the element type and the
	 * inherited values, where setAllAttributes reads it.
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
		result.add(getPredefinedType());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getObjectTypeOf());
		return result;
	}
	
	
	
	
	public void setPredefinedType(IFCFLOWINSTRUMENTTYPEENUM predefinedtype)
	{
		this.predefinedType = predefinedtype;
	}
	
	public IFCFLOWINSTRUMENTTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
