/*
 * Represents a furnishing element that adds no state of its own and only fixes the positional
 * layout of the inherited element attributes. The constructor and setAllAttributes fill eight
 * attributes in one order. getAllAttributes emits them first, then the inherited values from
 * getHasAssignments onward.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNISHINGELEMENT extends IFCELEMENT {

	public IFCFURNISHINGELEMENT() {
		super();
	}

	public IFCFURNISHINGELEMENT(IFCGLOBALLYUNIQUEID theGlobalId, IFCOWNERHISTORY theOwnerHistory, IFCLABEL theName, IFCTEXT theDescription,
	                            IFCLABEL theObjectType, IFCOBJECTPLACEMENT theObjectPlacement, IFCPRODUCTREPRESENTATION theRepresentation, IFCIDENTIFIER theTag) {
		super();
		setGlobalId(theGlobalId);
		setOwnerHistory(theOwnerHistory);
		setName(theName);
		setDescription(theDescription);
		setObjectType(theObjectType);
		setObjectPlacement(theObjectPlacement);
		setRepresentation(theRepresentation);
		setTag(theTag);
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
}
