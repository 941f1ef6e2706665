/*
 * Models a ramp type object with an IFCRAMPTYPEENUM predefined type on top of the attributes of
 * IFCBUILTELEMENTTYPE. The constructor and setAllAttributes assign the same ten attributes through
 * shared setters. getAllAttributes returns those ten at matching positions plus nine inherited
 * relationship values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMPTYPE extends IFCBUILTELEMENTTYPE {

	protected IFCRAMPTYPEENUM predefinedType;

	public IFCRAMPTYPE() {
	}

	public IFCRAMPTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	                   IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
	                   List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
	                   IFCRAMPTYPEENUM thePredefinedType) {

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

	/**
	 * Expects at least ten entries in this order: globalId, ownerHistory, name, description,
	 * applicableOccurrence, property sets, representation maps, tag, elementType, predefinedType.
	 * Lists at 5 and 6 are cast without element checks. A misplaced entry of another class throws
	 * ClassCastException.
	 */
	@Override
	public void setAllAttributes(List attrs) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		setName((IFCLABEL)attrs.get(2));
		setDescription((IFCTEXT)attrs.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attrs.get(4));
		setHasPropertySets((List)attrs.get(5));
		setRepresentationMaps((List)attrs.get(6));
		setTag((IFCLABEL)attrs.get(7));
		setElementType((IFCLABEL)attrs.get(8));
		setPredefinedType((IFCRAMPTYPEENUM)attrs.get(9));
	}

	/**
	 * Returns 19 entries. Positions 0 to 9 align with setAllAttributes, so reading index 9 yields
	 * the predefined type.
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

	public void setPredefinedType(IFCRAMPTYPEENUM thePredefinedType) {
		predefinedType = thePredefinedType;
	}

	public IFCRAMPTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
