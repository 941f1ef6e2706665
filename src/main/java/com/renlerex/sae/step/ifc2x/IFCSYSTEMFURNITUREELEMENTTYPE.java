/*
 * Holds the type-level attributes of a system furniture element and moves them to and from a
 * positional list through setters inherited from the furnishing element type. The constructor and
 * setAllAttributes fill the same nine attributes in the same order. getAllAttributes returns those
 * nine followed by five inverse relations read from the parent.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The type object of a system furniture element.
 * 
 */


public class IFCSYSTEMFURNITUREELEMENTTYPE extends IFCFURNISHINGELEMENTTYPE {

	public IFCSYSTEMFURNITUREELEMENTTYPE() {}
		public IFCSYSTEMFURNITUREELEMENTTYPE(
			IFCGLOBALLYUNIQUEID mGlobalId,
			IFCOWNERHISTORY mOwnerHistory, 
			IFCLABEL mName,
			IFCTEXT mDescription, 
			IFCLABEL mApplicableOccurrence, 
			IFCPROPERTYSETDEFINITION_VECTOR mHasPropertySets, 
			IFCREPRESENTATIONMAP_VECTOR mRepresentationMaps, 
			IFCLABEL mTag,
			IFCLABEL mElementType
		) {
		setGlobalId(mGlobalId);
		setOwnerHistory(mOwnerHistory);
		setName(mName);
		setDescription(mDescription);
		setApplicableOccurrence(mApplicableOccurrence);
		setHasPropertySets(mHasPropertySets);
		setRepresentationMaps(mRepresentationMaps);
		setTag(mTag);
		setElementType(mElementType);
	}
	
	/**
	 * Reads positions 0 to 8 only, so the list must hold at least nine items of the cast types;
	 * otherwise get or the cast throws.
	 */
	public void setAllAttributes(List textLine){
		setGlobalId((IFCGLOBALLYUNIQUEID)textLine.get(0));
		setOwnerHistory((IFCOWNERHISTORY)textLine.get(1));
		setName((IFCLABEL)textLine.get(2));
		setDescription((IFCTEXT)textLine.get(3));
		setApplicableOccurrence((IFCLABEL)textLine.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)textLine.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)textLine.get(6));
		setTag((IFCLABEL)textLine.get(7));
		setElementType((IFCLABEL)textLine.get(8));
	}

	public List getAllAttributes() {
		List parameters =  new ArrayList();
		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getApplicableOccurrence());
		parameters.add(getHasPropertySets());
		parameters.add(getRepresentationMaps());
		parameters.add(getTag());
		parameters.add(getElementType());
		// Positions 9 to 13 are inverse relations that setAllAttributes never reads back, so a
		// round trip restores only the first nine.
		parameters.add(getHasAssignments());
		parameters.add(getIsDecomposedBy());
		parameters.add(getDecomposes());
		parameters.add(getHasAssociations());
		parameters.add(getObjectTypeOf());
		return parameters;
	}
}
