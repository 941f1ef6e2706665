/*
 * Holds the attributes of a cable segment type and moves them to and from a positional list. The
 * constructor and setAllAttributes fill the inherited fields and then the predefined type through
 * setters, in the same order. getAllAttributes returns those ten values followed by five further
 * values read from inherited getters, so its list is longer than the one setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCABLESEGMENTTYPE extends IFCFLOWSEGMENTTYPE {

	/**
	 * Predefined kind of segment, one of the IFCCABLESEGMENTTYPEENUM constants, or null until a
	 * constructor or setter assigns it.
	 */
	protected IFCCABLESEGMENTTYPEENUM predefinedType;

	public IFCCABLESEGMENTTYPE() {
	};

	public IFCCABLESEGMENTTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCABLESEGMENTTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);
	}

	/**
	 * Reads indexes 0 to 9 and casts each one. A list shorter than ten throws
	 * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException;
	 * either way the setters that already ran have changed their fields.
	 */
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setApplicableOccurrence((IFCLABEL) attributes.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
		setTag((IFCLABEL) attributes.get(7));
		setElementType((IFCLABEL) attributes.get(8));
		setPredefinedType((IFCCABLESEGMENTTYPEENUM) attributes.get(9));
	}

	/**
	 * Returns fifteen entries. Indexes 0 to 9 match setAllAttributes, so index 9 is the predefined
	 * type. Indexes 10 to 14 are not read back, so passing this list to setAllAttributes restores
	 * only the first ten.
	 */
	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getApplicableOccurrence());
		result.add(getHasPropertySets());
		result.add(getRepresentationMaps());
		result.add(getTag());
		result.add(getElementType());
		result.add(getPredefinedType());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getObjectTypeOf());
		return result;
	}

	public void setPredefinedType(IFCCABLESEGMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLESEGMENTTYPEENUM getPredefinedType() {
		return predefinedType;
	}
}
