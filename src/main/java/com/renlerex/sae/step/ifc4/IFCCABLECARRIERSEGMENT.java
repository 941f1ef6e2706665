/*
 * Holds the attributes of one cable carrier segment occurrence and converts them to and from
 * positional lists. Only the predefined type is stored here; the other eight explicit values go
 * through setters and getters inherited from IFCFLOWSEGMENT. setAllAttributes reads positions 0 to
 * 8. getAllAttributes returns those nine values in the same order, followed by 28 inverse-relation
 * values, for 37 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class IFCCABLECARRIERSEGMENT extends IFCFLOWSEGMENT {

	protected IFCCABLECARRIERSEGMENTTYPEENUM predefinedType;
	
	public IFCCABLECARRIERSEGMENT() {
		
	}
	
	/**
	 * Assigns attributes in list order through the setters, so a setter overridden in a subclass
	 * also runs here. Unlike the type classes in this package, the tag is an IFCIDENTIFIER, and
	 * there is no applicable-occurrence, property-set or element-type argument.
	 */
	public IFCCABLECARRIERSEGMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCABLECARRIERSEGMENTTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		
		setPredefinedType(predefinedType);
	}

	/**
	 * Takes nine entries. A 37-entry list from getAllAttributes is accepted because positions 9
	 * onward are not read.
	 */
	@Override
	public void setAllAttributes(List attributeList) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributeList.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributeList.get(1));
		setName((IFCLABEL)attributeList.get(2));
		setDescription((IFCTEXT)attributeList.get(3));
		setObjectType((IFCLABEL)attributeList.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributeList.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributeList.get(6));
		setTag((IFCIDENTIFIER)attributeList.get(7));
		
		setPredefinedType((IFCCABLECARRIERSEGMENTTYPEENUM)attributeList.get(8));
	}

	@Override
	public List getAllAttributes() {
		List<Object> result = new ArrayList<Object>();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getObjectType());
		result.add(getObjectPlacement());
		result.add(getRepresentation());
		result.add(getTag());
		
		// The inverse-relation values from here on are output only; no method in this class sets
		// them.
		result.add(getPredefinedType());
		result.add(getHasAssignments());
		result.add(getNests());
		result.add(getIsNestedBy());
		result.add(getHasContext());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getIsDeclaredBy());
		result.add(getDeclares());
		result.add(getIsTypedBy());
		result.add(getIsDefinedBy());
		result.add(getReferencedBy());
		result.add(getPositionedRelativeTo());
		result.add(getReferencedInStructures());
		result.add(getFillsVoids());
		result.add(getConnectedTo());
		result.add(getIsInterferedByElements());
		result.add(getInterferesElements());
		result.add(getHasProjections());
		result.add(getHasOpenings());
		result.add(getIsConnectionRealization());
		result.add(getProvidesBoundaries());
		result.add(getConnectedFrom());
		result.add(getContainedInStructure());
		result.add(getHasCoverings());
		result.add(getHasSurfaceFeatures());
		result.add(getHasPorts());
		result.add(getHasControlElements());
		
		return result;
	}

	public void setPredefinedType(IFCCABLECARRIERSEGMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLECARRIERSEGMENTTYPEENUM getPredefinedType() {
		return predefinedType;
	}

	
}
