/*
 * Holds one IFCALARMTYPE entity with ten attributes, only predefinedType declared here. The full
 * constructor, setAllAttributes and the first ten entries of getAllAttributes share one order, so
 * the getter's list can be passed to the setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALARMTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE 
{
	/**
	 * Null until the full constructor, setAllAttributes or setPredefinedType assigns it.
	 */
	protected IFCALARMTYPEENUM		predefinedType;
	
	public IFCALARMTYPE()
	{}
	
	public IFCALARMTYPE(IFCGLOBALLYUNIQUEID globallyUniqueId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,List<IFCREPRESENTATIONMAP> representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCALARMTYPEENUM predefinedType)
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
	 * Index 9 holds predefinedType. Indexes 5 and 6 are cast to raw List, which checks only that
	 * each is a List, not what its elements are. A list of fewer than ten entries throws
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
		this.setPredefinedType((IFCALARMTYPEENUM) param.get(9));
	}
	
	public List getAllAttributes()
	{
		// Produces 19 entries with nulls kept in place. Indexes 0 to 9 mirror setAllAttributes;
		// indexes 10 to 18 come from inherited getters and are only written out.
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
	
	public void setPredefinedType(IFCALARMTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCALARMTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
