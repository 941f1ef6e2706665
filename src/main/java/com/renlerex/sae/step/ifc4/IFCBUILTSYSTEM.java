/*
 * Represents a built system on top of IFCSYSTEM and adds its own predefinedType and longName
 * fields with plain accessors. Its seven explicit attributes pass through the constructor,
 * setAllAttributes and the head of getAllAttributes in one order, ending with the predefined type
 * at index 5 and the long name at index 6.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBUILTSYSTEM extends IFCSYSTEM {

	public IFCBUILTSYSTEM() {
		super();
	}

	public IFCBUILTSYSTEM(IFCGLOBALLYUNIQUEID globalid,
			IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
			IFCLABEL objecttype,
			IFCBUILTSYSTEMTYPEENUM predefinedtype, IFCLABEL longname) {
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);

		setObjectType(objecttype);
		setPredefinedType(predefinedtype);
		setLongName(longname);
	}

	/**
	 * Expects at least seven entries. A wrong type at index 5 throws ClassCastException after
	 * indices 0 to 4 have already been applied.
	 */
	public void setAllAttributes(List attribs) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
		setName((IFCLABEL) attribs.get(2));
		setDescription((IFCTEXT) attribs.get(3));

		setObjectType((IFCLABEL) attribs.get(4));
		setPredefinedType((IFCBUILTSYSTEMTYPEENUM) attribs.get(5));
		setLongName((IFCLABEL) attribs.get(6));
	}

	/**
	 * Returns 22 entries; only the first seven are read by setAllAttributes, and indices 7 to 21
	 * are relationship collections.
	 */
	public List getAllAttributes() {
		ArrayList attribs = new ArrayList();
		attribs.add(this.getGlobalId());
		attribs.add(this.getOwnerHistory());
		attribs.add(this.getName());
		attribs.add(this.getDescription());

		attribs.add(this.getObjectType());
		attribs.add(this.getPredefinedType());
		attribs.add(this.getLongName());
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
		attribs.add(this.getIsGroupedBy());
		attribs.add(this.getReferencedInStructures());
		attribs.add(this.getServicesBuildings());
		attribs.add(this.getServicesFacilities());


		return attribs;
	}

	/**
	 * Has no validation and stays null after the no-argument constructor until a setter assigns
	 * it.
	 */
	protected IFCBUILTSYSTEMTYPEENUM predefinedType;

	public void setPredefinedType(IFCBUILTSYSTEMTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCBUILTSYSTEMTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}

	protected IFCLABEL longName;

	public void setLongName(IFCLABEL longName) {
		this.longName = longName;
	}

	public IFCLABEL getLongName() {
		return this.longName;
	}


}
