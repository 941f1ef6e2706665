/*
 * Extends IFCBUILDINGELEMENTTYPE with one value, predefinedType, which holds an
 * IFCCURTAINWALLTYPEENUM constant. The ten-argument constructor and setAllAttributes assign the
 * same ten attributes in the same order: nine through inherited setters, the last through
 * setPredefinedType. getAllAttributes returns those ten followed by five inherited getter values,
 * fifteen entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCURTAINWALLTYPE
	extends IFCBUILDINGELEMENTTYPE
	
{
	/**
	 * Null until set; the enum class offers USERDEFINED and NOTDEFINED.
	 */
	protected IFCCURTAINWALLTYPEENUM predefinedType; //IFC Type: IFCCURTAINWALLTYPEENUM

	public IFCCURTAINWALLTYPE()
	{
	}

	public IFCCURTAINWALLTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCURTAINWALLTYPEENUM predefinedType)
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
	 * Needs at least ten entries. Index 9 must be an IFCCURTAINWALLTYPEENUM or null, or the cast
	 * throws ClassCastException. Indexes 5 and 6 must be the vector types, not plain lists.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributeList.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributeList.get(1));
		this.setName((IFCLABEL)attributeList.get(2));
		this.setDescription((IFCTEXT)attributeList.get(3));
		this.setApplicableOccurrence((IFCLABEL)attributeList.get(4));
		this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)attributeList.get(5));
		this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)attributeList.get(6));
		this.setTag((IFCLABEL)attributeList.get(7));
		this.setElementType((IFCLABEL)attributeList.get(8));
		this.setPredefinedType((IFCCURTAINWALLTYPEENUM)attributeList.get(9));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getGlobalId());
		attributeList.add(this.getOwnerHistory());
		attributeList.add(this.getName());
		attributeList.add(this.getDescription());
		attributeList.add(this.getApplicableOccurrence());
		attributeList.add(this.getHasPropertySets());
		attributeList.add(this.getRepresentationMaps());
		attributeList.add(this.getTag());
		attributeList.add(this.getElementType());
		attributeList.add(this.getPredefinedType());
		// Indexes 10 to 14 come from inherited getters that setAllAttributes never reads back.
		attributeList.add(this.getHasAssignments());
		attributeList.add(this.getIsDecomposedBy());
		attributeList.add(this.getDecomposes());
		attributeList.add(this.getHasAssociations());
		attributeList.add(this.getObjectTypeOf());

		return attributeList;
	}

	public void setPredefinedType(IFCCURTAINWALLTYPEENUM predefinedType)
	{
		this.predefinedType=predefinedType;
	}

	public IFCCURTAINWALLTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
