/*
 * Represents one flow instrument type: nine attributes inherited from
 * IFCDISTRIBUTIONCONTROLELEMENTTYPE plus its own predefined type. The constructor,
 * setAllAttributes and getAllAttributes agree on one order, with the predefined type at index 9
 * after element type.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFCFLOWINSTRUMENTTYPE  = IFCDISTRIBUTIONCONTROLELEMENTTYPE with ATTRIBUTES 
 * predefinedtype	(IFCFLOWINSTRUMENTTYPEENUM)
 */
public class IFCFLOWINSTRUMENTTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE {	
	/* member variables */
	protected IFCFLOWINSTRUMENTTYPEENUM predefinedType;

	/* constructors */
	public IFCFLOWINSTRUMENTTYPE() { }

	/**
	 * Argument order equals list indexes 0 to 9 of setAllAttributes; the empty constructor leaves
	 * predefinedType null.
	 */
	public IFCFLOWINSTRUMENTTYPE(IFCGLOBALLYUNIQUEID globalid, 
					 IFCOWNERHISTORY ownerhistory, 
					 IFCLABEL name, 
					 IFCTEXT description, 
					 IFCIDENTIFIER applicableoccurrence, 
					 List<IFCPROPERTYSETDEFINITION> haspropertysets, 
					 List<IFCREPRESENTATIONMAP> representationmaps, 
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

	/* public member functions  */
	
	/* setAllAttributes : 
	 * @param list
	 */
	public void setAllAttributes(List list)	{
		// Reads indexes 0 to 9, so the list must hold at least ten elements of matching types;
		// otherwise get or a cast throws after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
		// Indexes 5 and 6 are cast to raw List, so the types of their elements go unchecked.
		setHasPropertySets((List) list.get(5));
		setRepresentationMaps((List) list.get(6));
		setTag((IFCLABEL) list.get(7));
		setElementType((IFCLABEL) list.get(8));
		setPredefinedType((IFCFLOWINSTRUMENTTYPEENUM) list.get(9));
	}
	
	/* getAllAttributes : 
	 * @return list
	 */
	public List getAllAttributes() {
		// Returns 19 values: the ten settable ones, then nine inherited values that
		// setAllAttributes does not read.
		List list = new ArrayList();
		
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getApplicableOccurrence());
		list.add(getHasPropertySets());
		list.add(getRepresentationMaps());
		list.add(getTag());
		list.add(getElementType());
		list.add(getPredefinedType());
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getTypes());
		list.add(getReferencedBy());
		
		return list;
	}
	
	/**
	 * Stores the value as given, null included; getPredefinedType and index 9 of getAllAttributes
	 * return it unchanged.
	 */
	public void setPredefinedType(IFCFLOWINSTRUMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;	
	}
	public IFCFLOWINSTRUMENTTYPEENUM getPredefinedType() {
		return predefinedType;	
	}
}
