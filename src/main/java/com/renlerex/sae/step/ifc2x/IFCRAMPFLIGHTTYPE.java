/*
 * Holds the attributes of a ramp flight type, adding a predefined-type value to the inherited type
 * attributes, and converts them to and from positional lists. The constructor, setAllAttributes
 * and getAllAttributes use the same order for the first ten values, with the predefined type last
 * at index 9.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMPFLIGHTTYPE extends IFCBUILDINGELEMENTTYPE {

	/**
	 * Holds one of the IFCRAMPFLIGHTTYPEENUM constants, or null until a constructor,
	 * setAllAttributes or setPredefinedType assigns it.
	 */
	protected IFCRAMPFLIGHTTYPEENUM predefinedType;

	public IFCRAMPFLIGHTTYPE() {
	}

	public IFCRAMPFLIGHTTYPE(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName,
			IFCTEXT aDescription, IFCLABEL aApplicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR aHasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR aRepresentationMaps, IFCLABEL aTag, IFCLABEL aElementType,
			IFCRAMPFLIGHTTYPEENUM aPredefinedType) {
		setGlobalId(aGlobalId);
		setOwnerHistory(aOwnerHistory);
		setName(aName);
		setDescription(aDescription);
		setApplicableOccurrence(aApplicableOccurrence);
		setHasPropertySets(aHasPropertySets);
		setRepresentationMaps(aRepresentationMaps);
		setTag(aTag);
		setElementType(aElementType);
		setPredefinedType(aPredefinedType);
	}

	/**
	 * Reads positions 0 to 9 only. A shorter list throws IndexOutOfBoundsException and a mistyped
	 * element throws ClassCastException, but only after the earlier positions have already been
	 * stored.
	 */
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setApplicableOccurrence((IFCLABEL) list.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) list.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) list.get(6));
		setTag((IFCLABEL) list.get(7));
		setElementType((IFCLABEL) list.get(8));
		setPredefinedType((IFCRAMPFLIGHTTYPEENUM) list.get(9));
	}

	/**
	 * Returns 15 entries: the ten settable attributes at indices 0 to 9, then five inherited
	 * relationship values at indices 10 to 14.
	 */
	public List getAllAttributes() {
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
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getObjectTypeOf());
		return list;
	}

	public void setPredefinedType(IFCRAMPFLIGHTTYPEENUM aPredefinedType) {
		predefinedType = aPredefinedType;
	}

	public IFCRAMPFLIGHTTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
