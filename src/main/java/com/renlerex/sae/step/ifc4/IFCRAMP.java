/*
 * Models a ramp element. Its one own attribute is the predefined type, and the rest come from
 * IFCBUILTELEMENT. Values arrive through the nine-argument constructor or as a positional list
 * given to setAllAttributes, and both routes end in the same setters. getAllAttributes turns the
 * object back into a list. The first nine positions of that list match the order setAllAttributes
 * reads, and twenty-six inherited relationship values follow them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMP extends IFCBUILTELEMENT {

	protected IFCRAMPTYPEENUM predefinedType;

	/**
	 * Leaves every attribute null, for callers that fill the object later through setAllAttributes
	 * or the setters.
	 */
	public IFCRAMP() {
	}

	public IFCRAMP(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	               IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
	               IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCRAMPTYPEENUM thePredefinedType) {

		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setPredefinedType(thePredefinedType);
	}

	/**
	 * Reads positions 0 to 8 in fixed order. A list shorter than nine entries throws
	 * IndexOutOfBoundsException, an entry of the wrong class throws ClassCastException, and null
	 * entries are stored as null. Entries past index 8 are ignored.
	 */
	@Override
	public void setAllAttributes(List attrs) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		setName((IFCLABEL)attrs.get(2));
		setDescription((IFCTEXT)attrs.get(3));
		setObjectType((IFCLABEL)attrs.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attrs.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attrs.get(6));
		setTag((IFCIDENTIFIER)attrs.get(7));
		setPredefinedType((IFCRAMPTYPEENUM)attrs.get(8));
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getObjectType());
		attrs.add(getObjectPlacement());
		attrs.add(getRepresentation());
		attrs.add(getTag());
		attrs.add(getPredefinedType());
		attrs.add(getHasAssignments());
		attrs.add(getNests());
		attrs.add(getIsNestedBy());
		attrs.add(getHasContext());
		attrs.add(getIsDecomposedBy());
		attrs.add(getDecomposes());
		attrs.add(getHasAssociations());
		attrs.add(getIsDeclaredBy());
		attrs.add(getDeclares());
		attrs.add(getIsTypedBy());
		attrs.add(getIsDefinedBy());
		attrs.add(getReferencedBy());
		attrs.add(getPositionedRelativeTo());
		attrs.add(getReferencedInStructures());
		attrs.add(getFillsVoids());
		attrs.add(getConnectedTo());
		attrs.add(getIsInterferedByElements());
		attrs.add(getInterferesElements());
		attrs.add(getHasProjections());
		attrs.add(getHasOpenings());
		attrs.add(getIsConnectionRealization());
		attrs.add(getProvidesBoundaries());
		attrs.add(getConnectedFrom());
		attrs.add(getContainedInStructure());
		attrs.add(getHasCoverings());
		attrs.add(getHasSurfaceFeatures());
		return attrs;
	}

	public void setPredefinedType(IFCRAMPTYPEENUM thePredefinedType) {
		predefinedType = thePredefinedType;
	}

	public IFCRAMPTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
