/*
 * Holds a cable carrier fitting type's attributes and converts them to and from positional lists.
 * The predefined type is the only field declared here; the other values go through setters and
 * getters inherited from IFCFLOWFITTINGTYPE. setAllAttributes reads list positions 0 to 9.
 * getAllAttributes writes those same ten values in the same order, then nine inverse-relation
 * values, so its output can be fed back in and the extra entries are simply not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class IFCCABLECARRIERFITTINGTYPE extends IFCFLOWFITTINGTYPE {

	/**
	 * Null until it is set by the full constructor, setAllAttributes or setPredefinedType.
	 */
	protected IFCCABLECARRIERFITTINGTYPEENUM predefinedType;
	
	public IFCCABLECARRIERFITTINGTYPE() {
		
	}
	
	public IFCCABLECARRIERFITTINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCABLECARRIERFITTINGTYPEENUM predefinedType) {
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
	 * Needs at least ten entries that match the casts. A shorter list throws
	 * IndexOutOfBoundsException, and a mismatched entry throws ClassCastException after the
	 * earlier attributes are already set. A null entry passes its cast and clears that attribute.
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
		
		setPredefinedType((IFCCABLECARRIERFITTINGTYPEENUM)attributeList.get(9));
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
		
		// Index 9, the last position setAllAttributes reads; the entries after it are never read
		// back by that method.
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

	public void setPredefinedType(IFCCABLECARRIERFITTINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLECARRIERFITTINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}
	
}
