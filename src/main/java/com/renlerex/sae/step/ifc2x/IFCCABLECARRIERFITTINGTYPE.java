/*
 * Represents a cable carrier fitting type whose attributes move as positional lists. The nine
 * inherited values come first and the predefined type follows at index 9. setAllAttributes reads
 * indices 0 to 9, and getAllAttributes returns those ten in the same order followed by five values
 * from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCABLECARRIERFITTINGTYPE extends IFCFLOWFITTINGTYPE
{
	/**
	 * Tenth positional attribute (index 9). It stays null until setPredefinedType or
	 * setAllAttributes assigns it.
	 */
	protected IFCCABLECARRIERFITTINGTYPEENUM predefinedType;
	
	public IFCCABLECARRIERFITTINGTYPE()
	{
	}

	/**
	 * Parameter order matches the indices read by setAllAttributes.
	 */
	public IFCCABLECARRIERFITTINGTYPE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableOccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
		IFCREPRESENTATIONMAP_VECTOR representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCCABLECARRIERFITTINGTYPEENUM predefinedType)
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
	 * Needs at least ten entries of the cast types. A shorter list or a wrong type throws after
	 * the earlier setters have already applied their values. Extra entries are ignored.
	 */
	@Override
	public void setAllAttributes(List attrs)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
		this.setName((IFCLABEL) attrs.get(2));
		this.setDescription((IFCTEXT) attrs.get(3));
		this.setApplicableOccurrence((IFCLABEL) attrs.get(4));
		this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attrs.get(5));
		this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attrs.get(6));
		this.setTag((IFCLABEL) attrs.get(7));
		this.setElementType((IFCLABEL) attrs.get(8));
		this.setPredefinedType((IFCCABLECARRIERFITTINGTYPEENUM) attrs.get(9));
	}

	/**
	 * Returns a new 15-entry list. Indices 0 to 9 can be passed back to setAllAttributes, and
	 * indices 10 to 14 are output only. Nulls keep their positions.
	 */
	@Override
	public List getAllAttributes()
	{
		List lst = new ArrayList();		
		lst.add(this.getGlobalId());
		lst.add(this.getOwnerHistory());
		lst.add(this.getName());
		lst.add(this.getDescription());
		lst.add(this.getApplicableOccurrence());
		lst.add(this.getHasPropertySets());
		lst.add(this.getRepresentationMaps());
		lst.add(this.getTag());
		lst.add(this.getElementType());
		lst.add(this.getPredefinedType());
		lst.add(this.getHasAssignments());
		lst.add(this.getIsDecomposedBy());
		lst.add(this.getDecomposes());
		lst.add(this.getHasAssociations());
		lst.add(this.getObjectTypeOf());
		return lst;
	}
	
	public void setPredefinedType(IFCCABLECARRIERFITTINGTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCCABLECARRIERFITTINGTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
