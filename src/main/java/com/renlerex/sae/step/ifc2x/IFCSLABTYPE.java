/*
 * Describes a slab type rather than a single slab, adding a predefined type to nine inherited type
 * attributes such as property sets and representation maps. The constructor, setAllAttributes and
 * getAllAttributes all use one positional order, and getAllAttributes then appends five
 * relationship collections.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSLABTYPE extends IFCBUILDINGELEMENTTYPE {
	
	protected IFCSLABTYPEENUM predefinedType;

	public IFCSLABTYPE() {
		super();
	}

	public IFCSLABTYPE(IFCGLOBALLYUNIQUEID theGlobalId,
			IFCOWNERHISTORY theOwnerHistory,
			IFCLABEL theName,
			IFCTEXT theDescription,
			IFCLABEL theApplicableOccurrence,
			IFCPROPERTYSETDEFINITION_VECTOR theHasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR theRepresentationMaps,
			IFCLABEL theTag,
			IFCLABEL theElementType,
			IFCSLABTYPEENUM thePredefinedType) {
		super();
		setGlobalId(theGlobalId);
		setOwnerHistory(theOwnerHistory);
		setName(theName);
		setDescription(theDescription);
		setApplicableOccurrence(theApplicableOccurrence);
		setHasPropertySets(theHasPropertySets);
		setRepresentationMaps(theRepresentationMaps);
		setTag(theTag);
		setElementType(theElementType);
		setPredefinedType(thePredefinedType);
	}
	
	@Override
	public void setAllAttributes(List theAttributes) {
		// Index 5 must be an IFCPROPERTYSETDEFINITION_VECTOR and index 6 an
		// IFCREPRESENTATIONMAP_VECTOR, not plain lists, or the cast throws ClassCastException.
		// Indexes 7 and 8 are both labels, so swapping tag and element type compiles and runs
		// without error.
		setGlobalId((IFCGLOBALLYUNIQUEID)theAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)theAttributes.get(1));
		setName((IFCLABEL)theAttributes.get(2));
		setDescription((IFCTEXT)theAttributes.get(3));
		setApplicableOccurrence((IFCLABEL)theAttributes.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)theAttributes.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)theAttributes.get(6));
		setTag((IFCLABEL)theAttributes.get(7));
		setElementType((IFCLABEL)theAttributes.get(8));
		setPredefinedType((IFCSLABTYPEENUM)theAttributes.get(9));
	}
	
	@Override
	public List getAllAttributes() {
		// Returns fifteen entries. setAllAttributes reads back only indexes 0 to 9; index 14 comes
		// from getObjectTypeOf.
		List attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getApplicableOccurrence());
		attributes.add(getHasPropertySets());
		attributes.add(getRepresentationMaps());
		attributes.add(getTag());
		attributes.add(getElementType());
		attributes.add(getPredefinedType());
		attributes.add(getHasAssignments());
		attributes.add(getIsDecomposedBy());
	 	attributes.add(getDecomposes());
	 	attributes.add(getHasAssociations());
		attributes.add(getObjectTypeOf());
		return attributes;
	}
	
	// methods for attribute predefinedType
	
	public void setPredefinedType(IFCSLABTYPEENUM thePredefinedType) {
		// Stores the value as given, null included.
		this.predefinedType = thePredefinedType;
	}

	public IFCSLABTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}
	
}
