/*
 * Carries the attributes of a stair element and maps them to and from ordered lists. The full
 * constructor and setAllAttributes assign nine attributes in one order. Eight go to inherited
 * setters and the predefined type goes to this class's field. getAllAttributes returns those nine
 * and then 26 inherited relationship values, 35 entries in all, ending with the surface-feature
 * value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSTAIR.
 */
public class IFCSTAIR extends IFCBUILTELEMENT {
	protected IFCSTAIRTYPEENUM  predefinedType;


	/**
	 * Leaves predefinedType null; no attribute gets a default value here.
	 */
	public IFCSTAIR() {}
	public IFCSTAIR(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag,
			IFCSTAIRTYPEENUM predefinedType) {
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
	 * Index 8 must hold an IFCSTAIRTYPEENUM or be null. A missing entry throws
	 * IndexOutOfBoundsException. Setters for earlier indices have already run when a later cast
	 * fails, so the object can be left partly updated.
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
		setPredefinedType((IFCSTAIRTYPEENUM  ) list.get(8));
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
		// Indices 9 to 34 are inherited relationship values, outside the range setAllAttributes
		// reads.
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
		return list;
	}


	public void setPredefinedType(IFCSTAIRTYPEENUM  attribute) {predefinedType = attribute;}
	public IFCSTAIRTYPEENUM   getPredefinedType() {return predefinedType;}
}
