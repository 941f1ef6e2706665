/*
 * Holds a cable fitting type's attributes and converts them to and from positional lists. It
 * follows IFCCABLECARRIERFITTINGTYPE's layout exactly, with IFCCABLEFITTINGTYPEENUM as the
 * predefined type, and keeps the other values in state inherited from IFCFLOWFITTINGTYPE.
 * setAllAttributes reads positions 0 to 9, and getAllAttributes writes those ten in the same
 * order, then nine inverse-relation values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class IFCCABLEFITTINGTYPE extends IFCFLOWFITTINGTYPE {

	protected IFCCABLEFITTINGTYPEENUM predefinedType;
	
	public IFCCABLEFITTINGTYPE() {
		
	}
	
	/**
	 * Calls the setters in attribute order and sets predefinedType last, the same order
	 * setAllAttributes uses.
	 */
	public IFCCABLEFITTINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCABLEFITTINGTYPEENUM predefinedType) {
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
	 * An empty list fails at index 0 before anything changes. A nine-entry list sets the first
	 * nine attributes and then throws IndexOutOfBoundsException at index 9.
	 */
	@Override
	public void setAllAttributes(List attributeList) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributeList.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributeList.get(1));
		setName((IFCLABEL)attributeList.get(2));
		setDescription((IFCTEXT)attributeList.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attributeList.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attributeList.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)attributeList.get(6));
		setTag((IFCLABEL)attributeList.get(7));
		setElementType((IFCLABEL)attributeList.get(8));
		
		setPredefinedType((IFCCABLEFITTINGTYPEENUM)attributeList.get(9));
	}

	@Override
	public List getAllAttributes() {
		List<Object> result = new ArrayList<Object>();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getApplicableOccurrence());
		result.add(getHasPropertySets());
		result.add(getRepresentationMaps());
		result.add(getTag());
		result.add(getElementType());
		
		// Index 9 here matches index 9 in setAllAttributes.
		result.add(getPredefinedType());
		result.add(getHasAssignments());
		result.add(getNests());
		result.add(getIsNestedBy());
		result.add(getHasContext());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getTypes());
		result.add(getReferencedBy());
		
		return result;
	}

	public void setPredefinedType(IFCCABLEFITTINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLEFITTINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}
	
}
