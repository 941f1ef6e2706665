/*
 * Models a ramp flight element whose own attribute is an IFCRAMPFLIGHTTYPEENUM predefined type,
 * stacked on the attributes of IFCBUILTELEMENT. The constructor and setAllAttributes fill the same
 * nine attributes through the same setters and in the same order. getAllAttributes writes them
 * back at the same positions and then appends the inherited relationship values. A list produced
 * by getAllAttributes can therefore be passed back to setAllAttributes to restore the nine
 * explicit attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMPFLIGHT extends IFCBUILTELEMENT {

	protected IFCRAMPFLIGHTTYPEENUM predefinedType;

	public IFCRAMPFLIGHT() {
	}

	public IFCRAMPFLIGHT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	                     IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
	                     IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCRAMPFLIGHTTYPEENUM thePredefinedType) {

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
	 * Position 8 must hold an IFCRAMPFLIGHTTYPEENUM or null, otherwise the cast throws
	 * ClassCastException. Fewer than nine entries throws IndexOutOfBoundsException.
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
		setPredefinedType((IFCRAMPFLIGHTTYPEENUM)attrs.get(8));
	}

	/**
	 * Returns 35 entries: the nine explicit attributes at indices 0 to 8, with predefinedType at
	 * 8, then 26 relationship values from the superclasses. Adding an attribute means inserting it
	 * at the matching index in both this method and setAllAttributes.
	 */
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

	public void setPredefinedType(IFCRAMPFLIGHTTYPEENUM thePredefinedType) {
		predefinedType = thePredefinedType;
	}

	public IFCRAMPFLIGHTTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
