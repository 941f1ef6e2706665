/*
 * Carries the attributes of a stack terminal element and maps them to and from ordered lists. The
 * full constructor and setAllAttributes assign the same nine attributes through setters in the
 * same order. Only the last of these, the predefined type, is kept in this class; the other eight
 * go to inherited setters. getAllAttributes returns those nine first and then appends inherited
 * relationship values, 37 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSTACKTERMINAL.
 */
public class IFCSTACKTERMINAL extends IFCFLOWTERMINAL {
	protected IFCSTACKTERMINALTYPEENUM  predefinedType;


	/**
	 * Sets nothing, so predefinedType stays null until setPredefinedType or setAllAttributes
	 * assigns it.
	 */
	public IFCSTACKTERMINAL() {}
	public IFCSTACKTERMINAL(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag,
			IFCSTACKTERMINALTYPEENUM predefinedType) {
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

	/**
	 * Expects at least nine entries in constructor order, from 0 globalId to 8 predefinedType.
	 * Fewer entries make list.get throw IndexOutOfBoundsException, and entries past index 8 are
	 * ignored. A wrong-typed entry throws ClassCastException at its cast, after the setters for
	 * earlier indices have already run.
	 */
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID  ) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY  ) list.get(1));
		setName((IFCLABEL  ) list.get(2));
		setDescription((IFCTEXT  ) list.get(3));
		setObjectType((IFCLABEL  ) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT  ) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION  ) list.get(6));
		setTag((IFCIDENTIFIER  ) list.get(7));
		setPredefinedType((IFCSTACKTERMINALTYPEENUM  ) list.get(8));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getPredefinedType());
		// Indices 9 to 36 come from inherited relationship getters. setAllAttributes does not read
		// any of these positions.
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDeclaredBy());
		list.add(getDeclares());
		list.add(getIsTypedBy());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getPositionedRelativeTo());
		list.add(getReferencedInStructures());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getIsInterferedByElements());
		list.add(getInterferesElements());
		list.add(getHasProjections());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getHasCoverings());
		list.add(getHasSurfaceFeatures());
		list.add(getHasPorts());
		list.add(getHasControlElements());
		return list;
	}


	public void setPredefinedType(IFCSTACKTERMINALTYPEENUM  attribute) {predefinedType = attribute;}
	public IFCSTACKTERMINALTYPEENUM   getPredefinedType() {return predefinedType;}
}
