/*
 * Models a burner on top of IFCENERGYCONVERSIONDEVICE and adds a predefinedType field typed by
 * IFCBURNERTYPEENUM. The constructor and setAllAttributes assign the eight inherited product
 * attributes and then the predefined type, in the same order. getAllAttributes puts those nine
 * values first, so its output round-trips through setAllAttributes. The remaining entries are
 * relationship collections that this class reads but never sets.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBURNER extends IFCENERGYCONVERSIONDEVICE {

	public IFCBURNER() {
		super();
	}

	/**
	 * Each argument maps one to one onto indices 0 to 8 of setAllAttributes, in the same order.
	 */
	public IFCBURNER(IFCGLOBALLYUNIQUEID globalid,
			IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
			IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement,
			IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
			IFCBURNERTYPEENUM predefinedtype) {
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

	/**
	 * Index 8 must hold an IFCBURNERTYPEENUM, such as IFCBURNERTYPEENUM.USERDEFINED, or null. For
	 * example, a list whose index 8 holds an IFCLABEL throws ClassCastException after indices 0 to
	 * 7 have already been stored. Entries past index 8 are ignored.
	 */
	public void setAllAttributes(List attribs) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
		setName((IFCLABEL) attribs.get(2));
		setDescription((IFCTEXT) attribs.get(3));

		setObjectType((IFCLABEL) attribs.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attribs.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attribs.get(6));
		setTag((IFCIDENTIFIER) attribs.get(7));
		setPredefinedType((IFCBURNERTYPEENUM) attribs.get(8));
	}

	/**
	 * Returns 37 entries: 0 to 8 are the settable values, 9 to 34 follow the same relationship
	 * order as IFCBUILTELEMENT, and 35 and 36 add ports and control elements.
	 */
	public List getAllAttributes() {
		ArrayList attribs = new ArrayList();
		attribs.add(this.getGlobalId());
		attribs.add(this.getOwnerHistory());
		attribs.add(this.getName());
		attribs.add(this.getDescription());

		attribs.add(this.getObjectType());
		attribs.add(this.getObjectPlacement());
		attribs.add(this.getRepresentation());
		attribs.add(this.getTag());
		attribs.add(this.getPredefinedType());
		attribs.add(this.getHasAssignments());
		attribs.add(this.getNests());
		attribs.add(this.getIsNestedBy());
		attribs.add(this.getHasContext());
		attribs.add(this.getIsDecomposedBy());
		attribs.add(this.getDecomposes());
		attribs.add(this.getHasAssociations());
		attribs.add(this.getIsDeclaredBy());
		attribs.add(this.getDeclares());
		attribs.add(this.getIsTypedBy());
		attribs.add(this.getIsDefinedBy());
		attribs.add(this.getReferencedBy());
		attribs.add(this.getPositionedRelativeTo());
		attribs.add(this.getReferencedInStructures());
		attribs.add(this.getFillsVoids());
		attribs.add(this.getConnectedTo());
		attribs.add(this.getIsInterferedByElements());
		attribs.add(this.getInterferesElements());
		attribs.add(this.getHasProjections());
		attribs.add(this.getHasOpenings());
		attribs.add(this.getIsConnectionRealization());
		attribs.add(this.getProvidesBoundaries());
		attribs.add(this.getConnectedFrom());
		attribs.add(this.getContainedInStructure());
		attribs.add(this.getHasCoverings());
		attribs.add(this.getHasSurfaceFeatures());
		attribs.add(this.getHasPorts());
		attribs.add(this.getHasControlElements());


		return attribs;
	}

	/**
	 * Declared here with the burner-specific enum type; it has no validation and is null until
	 * set.
	 */
	protected IFCBURNERTYPEENUM predefinedType;

	public void setPredefinedType(IFCBURNERTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCBURNERTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
