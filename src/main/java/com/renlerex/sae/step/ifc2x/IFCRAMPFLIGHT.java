/*
 * Holds the eight explicit attributes of a ramp flight building element and converts them to and
 * from positional lists. The constructor and setAllAttributes store the values through the
 * inherited setters in the same order. getAllAttributes returns those eight values first, followed
 * by the inherited relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMPFLIGHT extends IFCBUILDINGELEMENT {

	public IFCRAMPFLIGHT() {
	}

	public IFCRAMPFLIGHT(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName,
			IFCTEXT aDescription, IFCLABEL aObjectType, IFCOBJECTPLACEMENT aObjectPlacement,
			IFCPRODUCTREPRESENTATION aRepresentation, IFCIDENTIFIER aTag) {
		setGlobalId(aGlobalId);
		setOwnerHistory(aOwnerHistory);
		setName(aName);
		setDescription(aDescription);
		setObjectType(aObjectType);
		setObjectPlacement(aObjectPlacement);
		setRepresentation(aRepresentation);
		setTag(aTag);
	}

	/**
	 * Reads positions 0 to 7 and ignores any later entries, so the longer list from
	 * getAllAttributes can be passed back in. A shorter list throws IndexOutOfBoundsException, and
	 * an element of the wrong type throws ClassCastException. Null elements are simply stored as
	 * null.
	 */
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setTag((IFCIDENTIFIER) list.get(7));
	}

	/**
	 * Returns 26 entries. Indices 0 to 7 match what setAllAttributes reads, and indices 8 to 25
	 * hold the inherited relationship values in this fixed order.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getHasCoverings());
		list.add(getHasProjections());
		list.add(getHasStructuralMember());
		list.add(getReferencedInStructures());
		list.add(getHasPorts());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		return list;
	}

}
