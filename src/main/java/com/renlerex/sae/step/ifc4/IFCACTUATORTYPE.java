/*
 * Holds an actuator type definition: the attributes inherited through
 * IFCDISTRIBUTIONCONTROLELEMENTTYPE plus predefinedType. setAllAttributes takes ten values in
 * constructor order. getAllAttributes returns those ten followed by nine inherited relationship
 * lists, nineteen entries in all, and its first ten line up with what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCACTUATORTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE {

	protected IFCACTUATORTYPEENUM predefinedType;


	public IFCACTUATORTYPE() {
	}

	/**
	 * The property sets and representation maps are passed to the setters unchanged. Unlike
	 * IFCACTUATOR, Tag here is an IFCLABEL.
	 */
	public IFCACTUATORTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCACTUATORTYPEENUM predefinedType) {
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
	 * Indices 5 and 6 are cast to raw List, so the element types of those lists are not checked
	 * here. A list holding other objects is accepted and fails only where its elements are read as
	 * IFCPROPERTYSETDEFINITION or IFCREPRESENTATIONMAP. Entries from index 10 on are ignored.
	 */
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		this.setName((IFCLABEL)list.get(2));
		this.setDescription((IFCTEXT)list.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
		this.setHasPropertySets((List)list.get(5));
		this.setRepresentationMaps((List)list.get(6));
		this.setTag((IFCLABEL)list.get(7));
		this.setElementType((IFCLABEL)list.get(8));
		this.setPredefinedType((IFCACTUATORTYPEENUM)list.get(9));
	}

	/**
	 * Index 9 is predefinedType; indices 10 to 18 are the relationship lists, ending with getTypes
	 * and getReferencedBy.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getApplicableOccurrence());
		list.add(this.getHasPropertySets());
		list.add(this.getRepresentationMaps());
		list.add(this.getTag());
		list.add(this.getElementType());
		list.add(this.getPredefinedType());
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getTypes());
		list.add(this.getReferencedBy());
		return list;
	}


	public void setPredefinedType(IFCACTUATORTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCACTUATORTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
