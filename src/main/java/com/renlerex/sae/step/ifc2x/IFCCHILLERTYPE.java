/*
 * Adds a chiller predefined-type value to the attributes it gets from
 * IFCENERGYCONVERSIONDEVICETYPE. The ten-argument constructor and setAllAttributes set the same
 * ten attributes in the same order, at indices 0 to 9, ending with the predefined type.
 * getAllAttributes returns those ten and then five inherited inverse-relationship values, fifteen
 * entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCHILLERTYPE
	extends IFCENERGYCONVERSIONDEVICETYPE {

	protected	IFCCHILLERTYPEENUM 			predefinedType;

	/**
	 * predefinedType stays null until setPredefinedType or setAllAttributes runs.
	 */
	public	IFCCHILLERTYPE(
			) {

		super();

	}

	public	IFCCHILLERTYPE(
			IFCGLOBALLYUNIQUEID 							ifcgloballyuniqueid,
			IFCOWNERHISTORY 								ifcownerhistory,
			IFCLABEL 										ifclabel,
			IFCTEXT 										ifctext,
			IFCLABEL 										applicableOccurrence,
			IFCPROPERTYSETDEFINITION_VECTOR 				hasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR 					representationMaps,
			IFCLABEL 										tag,
			IFCLABEL 										elementType,
			IFCCHILLERTYPEENUM 								ifcchillertypeenum
			) {

		setGlobalId(ifcgloballyuniqueid);
		setOwnerHistory(ifcownerhistory);
		setName(ifclabel);
		setDescription(ifctext);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(ifcchillertypeenum);

	}

	/**
	 * Positions 5 and 6 must hold the property-set and representation-map vector types, and
	 * position 9 must hold the enum. A mismatch throws ClassCastException, and a list shorter than
	 * ten elements throws IndexOutOfBoundsException.
	 */
	public void	setAllAttributes(
			List list
			) {

		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setApplicableOccurrence((IFCLABEL) list.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) list.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) list.get(6));
		setTag((IFCLABEL) list.get(7));
		setElementType((IFCLABEL) list.get(8));
		setPredefinedType((IFCCHILLERTYPEENUM) list.get(9));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getApplicableOccurrence());
		list.add(getHasPropertySets());
		list.add(getRepresentationMaps());
		list.add(getTag());
		list.add(getElementType());
		list.add(getPredefinedType());
		// Entries 10 to 14 are inverse relations that setAllAttributes does not read back.
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getObjectTypeOf());
		return list;

	}

	public void	setPredefinedType(
			IFCCHILLERTYPEENUM 			ifcchillertypeenum
			) {

		predefinedType = ifcchillertypeenum;

	}

	public IFCCHILLERTYPEENUM	getPredefinedType() {

		return predefinedType;

	}

}
