/*
 * Holds the attributes of one cable fitting occurrence and converts them to and from positional
 * lists. The predefined type is the only field declared here; the other explicit values live in
 * state inherited from IFCFLOWFITTING. setAllAttributes reads positions 0 to 8 in the order the
 * constructor takes them. getAllAttributes returns those nine followed by 28 inverse-relation
 * values, 37 entries in all, matching IFCCABLECARRIERSEGMENT's layout.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class IFCCABLEFITTING extends IFCFLOWFITTING {

	/**
	 * Holds null or an IFCCABLEFITTINGTYPEENUM instance. That class's private constructor limits
	 * its instances to its own static constants.
	 */
	protected IFCCABLEFITTINGTYPEENUM predefinedType;
	
	public IFCCABLEFITTING() {
		
	}
	
	public IFCCABLEFITTING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCABLEFITTINGTYPEENUM predefinedType) {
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
	 * Casts run in index order and each setter fires at once. A ClassCastException or
	 * IndexOutOfBoundsException partway through leaves the earlier attributes overwritten and the
	 * later ones unchanged.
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
		
		setPredefinedType((IFCCABLEFITTINGTYPEENUM)attributeList.get(8));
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
		
		// Index 8 is the last entry setAllAttributes reads. Everything after it comes from
		// inherited inverse-relation getters and is not restored by that method.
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

	public void setPredefinedType(IFCCABLEFITTINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLEFITTINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}
	
}
