/*
 * Holds one IFCAIRTOAIRHEATRECOVERYTYPE entity with ten attributes, all but predefinedType stored
 * through inherited setters. The full constructor, setAllAttributes and the first ten entries of
 * getAllAttributes all use the same order, which lets a list pass from the getter to the setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAIRTOAIRHEATRECOVERYTYPE extends IFCENERGYCONVERSIONDEVICETYPE 
{
	/**
	 * Null until one of the setters or the full constructor assigns it.
	 */
	protected IFCAIRTOAIRHEATRECOVERYTYPEENUM		predefinedType;
	
	public IFCAIRTOAIRHEATRECOVERYTYPE()
	{}
	
	public IFCAIRTOAIRHEATRECOVERYTYPE(IFCGLOBALLYUNIQUEID globallyUniqueId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,List<IFCREPRESENTATIONMAP> representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCAIRTOAIRHEATRECOVERYTYPEENUM predefinedType)
	{
		this.setGlobalId(globallyUniqueId);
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
	 * Index 9 holds predefinedType. The raw List casts at indexes 5 and 6 check only that each
	 * value is a List, not what type its elements are. A list of fewer than ten entries throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List param)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) param.get(1));
		this.setName((IFCLABEL) param.get(2));
		this.setDescription((IFCTEXT) param.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER) param.get(4));
		this.setHasPropertySets((List) param.get(5));
		this.setRepresentationMaps((List) param.get(6));
		this.setTag((IFCLABEL) param.get(7));
		this.setElementType((IFCLABEL) param.get(8));
		this.setPredefinedType((IFCAIRTOAIRHEATRECOVERYTYPEENUM) param.get(9));
	}
	
	public List getAllAttributes()
	{
		// Returns 19 entries, with nulls kept in place so positions never shift. Indexes 0 to 9
		// match setAllAttributes; indexes 10 to 18 come from inherited getters and are only
		// written out.
		ArrayList param = new ArrayList();
		param.add(this.getGlobalId());
		param.add(this.getOwnerHistory());
		param.add(this.getName());
		param.add(this.getDescription());
		param.add(this.getApplicableOccurrence());
		param.add(this.getHasPropertySets());
		param.add(this.getRepresentationMaps());
		param.add(this.getTag());
		param.add(this.getElementType());
		param.add(this.getPredefinedType());
		param.add(this.getHasAssignments());
		param.add(this.getNests());
		param.add(this.getIsNestedBy());
		param.add(this.getHasContext());
		param.add(this.getIsDecomposedBy());
		param.add(this.getDecomposes());
		param.add(this.getHasAssociations());
		param.add(this.getTypes());
		param.add(this.getReferencedBy());
		return param;
	}
	
	public void setPredefinedType(IFCAIRTOAIRHEATRECOVERYTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCAIRTOAIRHEATRECOVERYTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
