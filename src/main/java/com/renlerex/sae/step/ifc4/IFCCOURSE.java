/*
 * Represents a course element whose only own state is its predefined course type; the other eight
 * settable attributes go through inherited setters. The constructor and setAllAttributes fill the
 * same nine attributes, the latter by list position 0 to 8. getAllAttributes emits those nine in
 * the same order, followed by 26 values from inherited getters. Both list methods depend on that
 * shared order, so an attribute added or moved must change both.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  <p>
    The  <b>IfcCourse  </b>is a single or composite construction entity
    that represents a planar surface course of homogeneous material and defined thickness. It could be used to represent a layer of Armour, Ballast,
    Core, Filter, Pavement, Protection.
</p>
  </i>
 */
public class IFCCOURSE extends IFCBUILTELEMENT {
	/**
	 * Stays null after the no-argument constructor until the full constructor, setAllAttributes or
	 * setPredefinedType assigns it.
	 */
	protected IFCCOURSETYPEENUM predefinedType;

	public IFCCOURSE() {
	}

	public IFCCOURSE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCOURSETYPEENUM predefinedType) {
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

	@Override
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setObjectType((IFCLABEL) allAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
		setTag((IFCIDENTIFIER) allAttributes.get(7));
		setPredefinedType((IFCCOURSETYPEENUM) allAttributes.get(8));

	}


	@Override
	public List getAllAttributes() {
        // Returns 35 entries: the settable attributes at 0 to 8, with the predefined type at 8,
        // then inherited getter values at 9 to 34. Unset attributes appear as null entries, so the
        // positions never shift.
        List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getObjectType());
		allAttributes.add(getObjectPlacement());
		allAttributes.add(getRepresentation());
		allAttributes.add(getTag());
		allAttributes.add(getPredefinedType());
		allAttributes.add(getHasAssignments());
		allAttributes.add(getNests());
		allAttributes.add(getIsNestedBy());
		allAttributes.add(getHasContext());
		allAttributes.add(getIsDecomposedBy());
		allAttributes.add(getDecomposes());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getIsDeclaredBy());
		allAttributes.add(getDeclares());
		allAttributes.add(getIsTypedBy());
		allAttributes.add(getIsDefinedBy());
		allAttributes.add(getReferencedBy());
		allAttributes.add(getPositionedRelativeTo());
		allAttributes.add(getReferencedInStructures());
		allAttributes.add(getFillsVoids());
		allAttributes.add(getConnectedTo());
		allAttributes.add(getIsInterferedByElements());
		allAttributes.add(getInterferesElements());
		allAttributes.add(getHasProjections());
		allAttributes.add(getHasOpenings());
		allAttributes.add(getIsConnectionRealization());
		allAttributes.add(getProvidesBoundaries());
		allAttributes.add(getConnectedFrom());
		allAttributes.add(getContainedInStructure());
		allAttributes.add(getHasCoverings());
		allAttributes.add(getHasSurfaceFeatures());
                return allAttributes;
	}


	public void setPredefinedType(IFCCOURSETYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCOURSETYPEENUM getPredefinedType() {
		return predefinedType;
	}
}
