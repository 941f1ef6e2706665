/*
 * Carries the attributes of a flow meter type, extends the inherited set with a predefined type
 * from IFCFLOWMETERTYPEENUM, and converts them to and from ordered lists. The full constructor and
 * setAllAttributes set ten values in one order. getAllAttributes reads them back in that order
 * before five inherited values, so its output can be passed straight back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWMETERTYPE extends IFCFLOWCONTROLLERTYPE
{
	/**
	 * In this class, only setPredefinedType writes this field, reached from the full constructor
	 * and from index 9 of setAllAttributes.
	 */
	protected IFCFLOWMETERTYPEENUM predefinedType;
	public IFCFLOWMETERTYPE()
	{
		super();
	}
	
	
	public IFCFLOWMETERTYPE(
		IFCGLOBALLYUNIQUEID globalid,
		IFCOWNERHISTORY ownerhistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableoccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
		IFCREPRESENTATIONMAP_VECTOR representationmaps,
		IFCLABEL tag,
		IFCLABEL elementtype,
		IFCFLOWMETERTYPEENUM predefinedtype)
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
	 * Needs at least ten entries. A missing index or an entry of the wrong type throws after the
	 * lower indexes have already been applied.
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
		setPredefinedType((IFCFLOWMETERTYPEENUM) aAttributes.get(9));
	}
	
	/**
	 * Fifteen entries, with the predefined type at index 9, where setAllAttributes expects it.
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
	
	
	
	
	public void setPredefinedType(IFCFLOWMETERTYPEENUM predefinedtype)
	{
		this.predefinedType = predefinedtype;
	}
	
	public IFCFLOWMETERTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
