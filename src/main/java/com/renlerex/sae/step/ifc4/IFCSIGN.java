/*
 * Describes a sign element: an element component that adds only a sign-type enum value to the
 * identity, placement, representation and relation data its base class carries. Values enter
 * through the nine-argument constructor or through setAllAttributes, which takes the same nine
 * values by position. getAllAttributes returns those nine first, in that order, followed by the
 * inherited relation getters, so the first nine entries of its output can be fed straight back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign is a physical element that displays visual information.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcSign
 *   SUBTYPE OF (IfcElementComponent);
 *   PredefinedType : IfcSignTypeEnum;
 * END_ENTITY;
 * </pre>
 * @see {@link IFCSIGNTYPEENUM }
 */
public class IFCSIGN extends IFCELEMENTCOMPONENT {
	
	/**
	 * Predefined type of the sign.
	 */
	protected IFCSIGNTYPEENUM predefinedType;
	
	/**
	 * Constructor
	 */
	public IFCSIGN() {
		// Leaves predefinedType null until setPredefinedType or setAllAttributes supplies it.
		super();
	}
	
	/**
	 * Constructor
	 * @param globalid
	 * @param ownerhistory
	 * @param name
	 * @param description
	 * @param objecttype
	 * @param objectplacement
	 * @param representation
	 * @param tag
	 * @param predefinedtype
	 */
	public IFCSIGN(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag, IFCSIGNTYPEENUM predefinedtype) {
		// The setters run in the same order as the positions setAllAttributes reads, so both entry
		// paths fill the same fields.
		super();
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setTag(tag);
		setPredefinedType(predefinedtype);
	}
	
	@Override
	public void setAllAttributes(List attributes) {
		// Reads positions 0 to 8 and casts each one. A list shorter than nine entries makes
		// List.get throw, a wrong type at a position throws ClassCastException, and entries past
		// index 8 are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
		setTag((IFCIDENTIFIER) attributes.get(7));
		setPredefinedType((IFCSIGNTYPEENUM) attributes.get(8));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getTag());
		// Index 8 holds the sign type, the same index setAllAttributes reads it from.
		attributes.add(getPredefinedType());
		// From here on the list holds inherited relation values that setAllAttributes never reads,
		// 26 of the 35 entries in all.
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDeclaredBy());
		attributes.add(getDeclares());
		attributes.add(getIsTypedBy());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getPositionedRelativeTo());
		attributes.add(getReferencedInStructures());
		attributes.add(getFillsVoids());
		attributes.add(getConnectedTo());
		attributes.add(getIsInterferedByElements());
		attributes.add(getInterferesElements());
		attributes.add(getHasProjections());
		attributes.add(getHasOpenings());
		attributes.add(getIsConnectionRealization());
		attributes.add(getProvidesBoundaries());
		attributes.add(getConnectedFrom());
		attributes.add(getContainedInStructure());
		attributes.add(getHasCoverings());
		attributes.add(getHasSurfaceFeatures());
		return attributes;
	}
	
	public void setPredefinedType(IFCSIGNTYPEENUM predefinedtype) {
		this.predefinedType = predefinedtype;
	}
	
	/**
	 * Returns the stored value as is, which is null if it was never set.
	 */
	public IFCSIGNTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}
	
}
