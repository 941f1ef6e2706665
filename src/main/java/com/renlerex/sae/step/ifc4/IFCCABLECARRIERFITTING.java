/*
 * Models a cable carrier fitting on top of IFCFLOWFITTING and adds a predefinedType field typed by
 * IFCCABLECARRIERFITTINGTYPEENUM. It uses the same nine-attribute layout as IFCBURNER: eight
 * inherited product attributes, then the predefined type. One order is shared by the constructor,
 * setAllAttributes and the first entries of getAllAttributes. Because that list begins with
 * exactly what setAllAttributes reads, a list taken from one instance can populate another.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCABLECARRIERFITTING extends IFCFLOWFITTING {

	public IFCCABLECARRIERFITTING() {
		super();
	}

	/**
	 * The superclass no-argument constructor runs implicitly first, and the arguments correspond
	 * to indices 0 to 8 of setAllAttributes.
	 */
	public IFCCABLECARRIERFITTING(IFCGLOBALLYUNIQUEID globalid,
			IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
			IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement,
			IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
			IFCCABLECARRIERFITTINGTYPEENUM predefinedtype) {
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
	 * Index 8 is cast to IFCCABLECARRIERFITTINGTYPEENUM. Passing an IFCBURNERTYPEENUM there, which
	 * IFCBURNER expects at the same index, throws ClassCastException after indices 0 to 7 have
	 * been set. Entries past index 8 are ignored.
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
		setPredefinedType((IFCCABLECARRIERFITTINGTYPEENUM) attribs.get(8));
	}

	/**
	 * Returns 37 entries: the settable values at 0 to 8 and relationships at 9 to 36, ending with
	 * ports and control elements; only indices 0 to 8 are read back by setAllAttributes.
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
	 * Has no validation and stays null after the no-argument constructor until assigned.
	 */
	protected IFCCABLECARRIERFITTINGTYPEENUM predefinedType;

	public void setPredefinedType(IFCCABLECARRIERFITTINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCCABLECARRIERFITTINGTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
