/*
 * Represents a slab building element: one own field, its predefined type, on top of eight
 * inherited product attributes. The constructor and setAllAttributes fill these nine values in the
 * same positional order. getAllAttributes writes them back in that order, then adds eighteen
 * relationship collections from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSLAB extends IFCBUILDINGELEMENT {
	
	protected IFCSLABTYPEENUM predefinedType;

	public IFCSLAB() {
		super();
	}

	public IFCSLAB(IFCGLOBALLYUNIQUEID theGlobalId,
			IFCOWNERHISTORY theOwnerHistory,
			IFCLABEL theName,
			IFCTEXT theDescription,
			IFCLABEL theObjectType,
			IFCOBJECTPLACEMENT theObjectPlacement,
			IFCPRODUCTREPRESENTATION theRepresentation,
			IFCIDENTIFIER theTag,
			IFCSLABTYPEENUM thePredefinedType) {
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
		// Reads indexes 0 to 8 only: index 7 is the tag and index 8 the predefined type, for
		// example FLOOR. Fewer than nine entries throws IndexOutOfBoundsException. A wrongly typed
		// entry throws ClassCastException after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID)theAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)theAttributes.get(1));
		setName((IFCLABEL)theAttributes.get(2));
		setDescription((IFCTEXT)theAttributes.get(3));
		setObjectType((IFCLABEL)theAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)theAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)theAttributes.get(6));
		setTag((IFCIDENTIFIER)theAttributes.get(7));
		setPredefinedType((IFCSLABTYPEENUM)theAttributes.get(8));
	}
	
	@Override
	public List getAllAttributes() {
		// Builds a new list of twenty-seven entries. Indexes 0 to 8 mirror setAllAttributes;
		// indexes 9 to 26 are relationship collections that setAllAttributes does not read back.
		List attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getTag());
		attributes.add(getPredefinedType());
		attributes.add(getHasAssignments());
		attributes.add(getIsDecomposedBy());
	 	attributes.add(getDecomposes());
	 	attributes.add(getHasAssociations());
	 	attributes.add(getIsDefinedBy());
	 	attributes.add(getReferencedBy());
		attributes.add(getFillsVoids());
		attributes.add(getConnectedTo());
		attributes.add(getHasCoverings());
		attributes.add(getHasProjections());
		attributes.add(getHasStructuralMember());
		attributes.add(getReferencedInStructures());
		attributes.add(getHasPorts());
		attributes.add(getHasOpenings());
		attributes.add(getIsConnectionRealization());
		attributes.add(getProvidesBoundaries());
		attributes.add(getConnectedFrom());
		attributes.add(getContainedInStructure());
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
