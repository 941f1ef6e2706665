/*
 * Models a footing element that adds one predefined-type slot to the inherited building-element
 * attributes and exposes all of them by position. The full constructor and setAllAttributes both
 * fill the eight inherited attributes and then the predefined type, in one fixed order.
 * getAllAttributes emits that same order first, followed by the inherited values from
 * getHasAssignments onward.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFOOTING extends IFCBUILDINGELEMENT {

	public IFCFOOTING() {
		super();
	}

	public IFCFOOTING(IFCGLOBALLYUNIQUEID theGlobalId, IFCOWNERHISTORY theOwnerHistory, IFCLABEL theName, IFCTEXT theDescription,
	                  IFCLABEL theObjectType, IFCOBJECTPLACEMENT theObjectPlacement, IFCPRODUCTREPRESENTATION theRepresentation,
	                  IFCIDENTIFIER theTag, IFCFOOTINGTYPEENUM thePredefinedType) {
		super();
		setGlobalId(theGlobalId);
		setOwnerHistory(theOwnerHistory);
		setName(theName);
		setDescription(theDescription);
		setObjectType(theObjectType);
		setObjectPlacement(theObjectPlacement);
		setRepresentation(theRepresentation);
		setTag(theTag);
		setPredefinedType(thePredefinedType);
	}

	@Override
	public void setAllAttributes(List theAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) theAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) theAttributes.get(1));
		setName((IFCLABEL) theAttributes.get(2));
		setDescription((IFCTEXT) theAttributes.get(3));
		setObjectType((IFCLABEL) theAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) theAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) theAttributes.get(6));
		setTag((IFCIDENTIFIER) theAttributes.get(7));
		setPredefinedType((IFCFOOTINGTYPEENUM) theAttributes.get(8));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		attrList.add(getObjectType());
		attrList.add(getObjectPlacement());
		attrList.add(getRepresentation());
		attrList.add(getTag());
		attrList.add(getPredefinedType());
		attrList.add(getHasAssignments());
		attrList.add(getIsDecomposedBy());
		attrList.add(getDecomposes());
		attrList.add(getHasAssociations());
		attrList.add(getIsDefinedBy());
		attrList.add(getReferencedBy());
		attrList.add(getFillsVoids());
		attrList.add(getConnectedTo());
		attrList.add(getHasCoverings());
		attrList.add(getHasProjections());
		attrList.add(getHasStructuralMember());
		attrList.add(getReferencedInStructures());
		attrList.add(getHasPorts());
		attrList.add(getHasOpenings());
		attrList.add(getIsConnectionRealization());
		attrList.add(getProvidesBoundaries());
		attrList.add(getConnectedFrom());
		attrList.add(getContainedInStructure());
		return attrList;
	}

	public void setPredefinedType(IFCFOOTINGTYPEENUM thePredefinedType) {
		predefinedType = thePredefinedType;
	}
	public IFCFOOTINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}

	/**
	 * Null until set; the setter stores whatever reference it is given.
	 */
	protected IFCFOOTINGTYPEENUM predefinedType;
}
