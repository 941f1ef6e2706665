/*
 * Describes a signaling device as a flow terminal whose only added field is a signal-type enum
 * value; identity, placement, representation and relation data come from the base class. The
 * nine-argument constructor and setAllAttributes fill the same nine fields in the same order.
 * getAllAttributes lists those nine first and then the inherited relation getters, so the head of
 * its output round-trips through setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * A signaling device of the building service systems.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcSignal
 *   SUBTYPE OF (IfcFlowTerminal);
 *   PredefinedType : IfcSignalTypeEnum;
 * END_ENTITY;
 * </pre>
 * @see {@link IFCSIGNALTYPEENUM }
 */
public class IFCSIGNAL extends IFCFLOWTERMINAL {
	
	/**
	 * Predefined type of the signaling device.
	 */
	protected IFCSIGNALTYPEENUM predefinedType;
	
	/**
	 * Constructor
	 */
	public IFCSIGNAL() {
		// predefinedType stays null after this constructor until a setter supplies it.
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
	public IFCSIGNAL(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag, IFCSIGNALTYPEENUM predefinedtype) {
		// The setters follow the positional order used by setAllAttributes, which keeps the two
		// entry paths in step.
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
		// Reads indices 0 to 8 only and casts each to the expected type. Fewer than nine entries
		// makes List.get throw, a mismatched type throws ClassCastException, and extra trailing
		// entries are skipped.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
		setTag((IFCIDENTIFIER) attributes.get(7));
		setPredefinedType((IFCSIGNALTYPEENUM) attributes.get(8));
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
		// The signal type sits at index 8, the same slot setAllAttributes takes it from.
		attributes.add(getPredefinedType());
		// The remaining 28 entries are inherited relation values, including the port and
		// control-element getters at the end, and setAllAttributes reads none of them back.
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
		attributes.add(getHasPorts());
		attributes.add(getHasControlElements());
		return attributes;
	}
	
	public void setPredefinedType(IFCSIGNALTYPEENUM predefinedtype) {
		this.predefinedType = predefinedtype;
	}
	
	/**
	 * Returns the stored value as is, which is null if it was never set.
	 */
	public IFCSIGNALTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}
	
}
