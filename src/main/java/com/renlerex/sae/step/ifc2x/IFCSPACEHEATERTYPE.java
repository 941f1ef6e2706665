/*
 * Describes a type of space heater: inherited type attributes plus a predefined type enumeration.
 * Both the full constructor and setAllAttributes push ten values through the setters in the same
 * positional order. getAllAttributes returns those ten followed by five relation getters, fifteen
 * entries in total.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPACEHEATERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {
	protected IFCSPACEHEATERTYPEENUM predefinedType;


	public IFCSPACEHEATERTYPE() {

	}

	public IFCSPACEHEATERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCSPACEHEATERTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);

	}



	/**
	 * Index 9 must hold an IFCSPACEHEATERTYPEENUM, and indices 5 and 6 must be the property set
	 * and representation map vectors; a list with fewer than ten entries throws
	 * IndexOutOfBoundsException after the earlier setters have run.
	 */
	public void setAllAttributes(List v) {

		setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
		setOwnerHistory((IFCOWNERHISTORY) v.get(1));
		setName((IFCLABEL) v.get(2));
		setDescription((IFCTEXT) v.get(3));
		setApplicableOccurrence((IFCLABEL) v.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) v.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) v.get(6));
		setTag((IFCLABEL) v.get(7));
		setElementType((IFCLABEL) v.get(8));
		setPredefinedType((IFCSPACEHEATERTYPEENUM) v.get(9));

	}

	/**
	 * Positions 0 to 9 line up with setAllAttributes; positions 10 to 14 come from relation
	 * getters that setAllAttributes never reads, so a round trip restores only the first ten.
	 */
	public List getAllAttributes() {
		List v = new ArrayList(15);
		v.add(getGlobalId());
		v.add(getOwnerHistory());
		v.add(getName());
		v.add(getDescription());
		v.add(getApplicableOccurrence());
		v.add(getHasPropertySets());
		v.add(getRepresentationMaps());
		v.add(getTag());
		v.add(getElementType());
		v.add(getPredefinedType());
		v.add(getHasAssignments());
		v.add(getIsDecomposedBy());
		v.add(getDecomposes());
		v.add(getHasAssociations());
		v.add(getObjectTypeOf());
		return v;
	}


	public void setPredefinedType(IFCSPACEHEATERTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}
	public IFCSPACEHEATERTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
