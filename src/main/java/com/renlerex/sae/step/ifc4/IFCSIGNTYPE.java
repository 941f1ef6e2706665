/*
 * Describes a shared sign type: an element-component type that adds one sign-type enum value to
 * the identity, property-set and representation-map data held by its base class. The ten-argument
 * constructor and setAllAttributes both set the same ten fields in one fixed order.
 * getAllAttributes lists those ten first, then nine inherited relation values, so the first ten
 * entries of its output can be passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign type defines commonly shared information about sign occurrences.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcSignType
 *   SUBTYPE OF (IfcElementComponentType);
 *   PredefinedType : IfcSignTypeEnum;
 * END_ENTITY;
 * </pre>
 * @see {@link IFCSIGNTYPEENUM }
 */
public class IFCSIGNTYPE extends IFCELEMENTCOMPONENTTYPE {
	
	/**
	 * Predefined type of the sign type.
	 */
	protected IFCSIGNTYPEENUM predefinedType;
	
	/**
	 * Constructor
	 */
	public IFCSIGNTYPE() {
		// No field is set here, so predefinedType stays null until it is assigned.
		super();
	}
	
	/**
	 * Constructor
	 * @param globalid
	 * @param ownerhistory
	 * @param name
	 * @param description
	 * @param applicableoccurrence
	 * @param haspropertysets
	 * @param representationmaps
	 * @param tag
	 * @param elementtype
	 * @param predefinedtype
	 */
	public IFCSIGNTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
		IFCIDENTIFIER applicableoccurrence, List<IFCPROPERTYSETDEFINITION> haspropertysets,
		List<IFCREPRESENTATIONMAP> representationmaps, IFCLABEL tag, IFCLABEL elementtype,
		IFCSIGNTYPEENUM predefinedtype) {
		// The setter order mirrors indices 0 to 9, the positions setAllAttributes reads.
		super();
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableoccurrence);
		setHasPropertySets(haspropertysets);
		setRepresentationMaps(representationmaps);
		setTag(tag);
		setElementType(elementtype);
		setPredefinedType(predefinedtype);
	}
	
	@Override
	public void setAllAttributes(List attributes) {
		// Needs at least ten entries, each of the type it is cast to. The lists at indices 5 and 6
		// are cast without checking their elements, and any entries after index 9 are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
		setTag((IFCLABEL) attributes.get(7));
		setElementType((IFCLABEL) attributes.get(8));
		setPredefinedType((IFCSIGNTYPEENUM) attributes.get(9));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getApplicableOccurrence());
		attributes.add(getHasPropertySets());
		attributes.add(getRepresentationMaps());
		attributes.add(getTag());
		attributes.add(getElementType());
		// Index 9 carries the sign type, the slot setAllAttributes reads it from.
		attributes.add(getPredefinedType());
		// The last nine entries, through getReferencedBy, are inherited values with no counterpart
		// in setAllAttributes.
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getTypes());
		attributes.add(getReferencedBy());
		return attributes;
	}
	
	public void setPredefinedType(IFCSIGNTYPEENUM predefinedtype) {
		this.predefinedType = predefinedtype;
	}
	
	public IFCSIGNTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}
	
}
