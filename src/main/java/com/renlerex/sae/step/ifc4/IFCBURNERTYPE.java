/*
 * Models a burner type on top of IFCENERGYCONVERSIONDEVICETYPE and adds a predefinedType typed by
 * IFCBURNERTYPEENUM. Its ten explicit attributes are the nine type attributes in the same order as
 * IFCBUILTELEMENTTYPE, followed by the predefined type. That order is shared by the constructor,
 * setAllAttributes and the head of getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBURNERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

	public IFCBURNERTYPE() {
		super();
	}

	public IFCBURNERTYPE(IFCGLOBALLYUNIQUEID globalid,
			IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
			IFCIDENTIFIER applicableoccurrence, List<IFCPROPERTYSETDEFINITION> ifcpropertysetdefinition,
			List<IFCREPRESENTATIONMAP> ifcrepresentationmap, IFCLABEL tag, IFCLABEL elementtype,
			IFCBURNERTYPEENUM predefinedtype) {
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);

		setApplicableOccurrence(applicableoccurrence);
		setHasPropertySets(ifcpropertysetdefinition);
		setRepresentationMaps(ifcrepresentationmap);
		setTag(tag);
		setElementType(elementtype);
		setPredefinedType(predefinedtype);
	}

	/**
	 * Reads only indices 0 to 9. Indices 5 and 6 are unchecked List casts, so wrong element types
	 * surface only when the elements are used. Index 9 must be an IFCBURNERTYPEENUM or null;
	 * otherwise ClassCastException is thrown after the first nine setters have run.
	 */
	public void setAllAttributes(List attribs) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
		setName((IFCLABEL) attribs.get(2));
		setDescription((IFCTEXT) attribs.get(3));

		setApplicableOccurrence((IFCIDENTIFIER) attribs.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attribs.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attribs.get(6));
		setTag((IFCLABEL) attribs.get(7));
		setElementType((IFCLABEL) attribs.get(8));
		setPredefinedType((IFCBURNERTYPEENUM) attribs.get(9));
	}

	/**
	 * Returns 19 entries: the settable values at 0 to 9, then nine relationship collections at 10
	 * to 18, the same ones that follow the type attributes in IFCBUILTELEMENTTYPE.
	 */
	public List getAllAttributes() {
		ArrayList attribs = new ArrayList();
		attribs.add(this.getGlobalId());
		attribs.add(this.getOwnerHistory());
		attribs.add(this.getName());
		attribs.add(this.getDescription());

		attribs.add(this.getApplicableOccurrence());
		attribs.add(this.getHasPropertySets());
		attribs.add(this.getRepresentationMaps());
		attribs.add(this.getTag());
		attribs.add(this.getElementType());
		attribs.add(this.getPredefinedType());
		attribs.add(this.getHasAssignments());
		attribs.add(this.getNests());
		attribs.add(this.getIsNestedBy());
		attribs.add(this.getHasContext());
		attribs.add(this.getIsDecomposedBy());
		attribs.add(this.getDecomposes());
		attribs.add(this.getHasAssociations());
		attribs.add(this.getTypes());
		attribs.add(this.getReferencedBy());


		return attribs;
	}

	/**
	 * Assigned by the full constructor or setAllAttributes; the no-argument constructor leaves it
	 * null.
	 */
	protected IFCBURNERTYPEENUM predefinedType;

	public void setPredefinedType(IFCBURNERTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCBURNERTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
