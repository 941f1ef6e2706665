/*
 * Models a ramp flight type object, which extends IFCBUILTELEMENTTYPE with an
 * IFCRAMPFLIGHTTYPEENUM predefined type. Ten explicit attributes are set either by the constructor
 * or by position through setAllAttributes. getAllAttributes returns them at the same ten
 * positions, followed by nine inherited relationship values, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMPFLIGHTTYPE extends IFCBUILTELEMENTTYPE {

	protected IFCRAMPFLIGHTTYPEENUM predefinedType;

	public IFCRAMPFLIGHTTYPE() {
	}

	public IFCRAMPFLIGHTTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	                         IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
	                         List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
	                         IFCRAMPFLIGHTTYPEENUM thePredefinedType) {

		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(thePredefinedType);
	}

	@Override
	public void setAllAttributes(List attrs) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		setName((IFCLABEL)attrs.get(2));
		setDescription((IFCTEXT)attrs.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attrs.get(4));
		// The raw List casts at positions 5 and 6 do not check element types because of generic
		// erasure. A list holding wrong elements is accepted here and fails only when an element
		// is later read as its declared type.
		setHasPropertySets((List)attrs.get(5));
		setRepresentationMaps((List)attrs.get(6));
		setTag((IFCLABEL)attrs.get(7));
		setElementType((IFCLABEL)attrs.get(8));
		setPredefinedType((IFCRAMPFLIGHTTYPEENUM)attrs.get(9));
	}

	/**
	 * Index 9 holds predefinedType, the same position setAllAttributes reads it from. The entries
	 * after it are inherited values that setAllAttributes never reads back.
	 */
	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getApplicableOccurrence());
		attrs.add(getHasPropertySets());
		attrs.add(getRepresentationMaps());
		attrs.add(getTag());
		attrs.add(getElementType());
		attrs.add(getPredefinedType());
		attrs.add(getHasAssignments());
		attrs.add(getNests());
		attrs.add(getIsNestedBy());
		attrs.add(getHasContext());
		attrs.add(getIsDecomposedBy());
		attrs.add(getDecomposes());
		attrs.add(getHasAssociations());
		attrs.add(getTypes());
		attrs.add(getReferencedBy());
		return attrs;
	}

	public void setPredefinedType(IFCRAMPFLIGHTTYPEENUM thePredefinedType) {
		predefinedType = thePredefinedType;
	}

	public IFCRAMPFLIGHTTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
