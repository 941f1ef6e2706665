package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Chimney element that adds predefinedType after the eight inherited attributes from globalId to
 * tag.
 */
public class IFCCHIMNEY extends IFCBUILTELEMENT {
	protected IFCCHIMNEYTYPEENUM predefinedType;

	public IFCCHIMNEY() {		
	}

	/**
	 * predefinedType is the ninth argument and matches index 8 in setAllAttributes.
	 */
	public IFCCHIMNEY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCHIMNEYTYPEENUM predefinedType) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		// Needs nine elements, indexes 0 to 8. A shorter or mistyped list throws part-way, with
		// the attributes before the failing index already replaced.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		this.setName((IFCLABEL)attributes.get(2));
		this.setDescription((IFCTEXT)attributes.get(3));
		this.setObjectType((IFCLABEL)attributes.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		this.setTag((IFCIDENTIFIER)attributes.get(7));
		this.setPredefinedType((IFCCHIMNEYTYPEENUM)attributes.get(8));
	}

	/**
	 * Returns a list consisting of all the attributes 
	 * in the  in the defined order
	 * @return a list of all the attributes in the correct order 
	 */
	public List getAllAttributes() {
		List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getObjectType());
		allAttributes.add(getObjectPlacement());
		allAttributes.add(getRepresentation());
		allAttributes.add(getTag());
		// predefinedType is index 8. The 26 entries after it run from HasAssignments at index 9 to
		// HasSurfaceFeatures at index 34, 35 in all.
		allAttributes.add(getPredefinedType());
		// Position matters here: adding or reordering an entry shifts every later index for
		// callers that read the list by position.
		allAttributes.add(getHasAssignments());
		allAttributes.add(getNests());
		allAttributes.add(getIsNestedBy());
		allAttributes.add(getHasContext());
		allAttributes.add(getIsDecomposedBy());
		allAttributes.add(getDecomposes());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getIsDeclaredBy());
		allAttributes.add(getDeclares());
		allAttributes.add(getIsTypedBy());
		allAttributes.add(getIsDefinedBy());
		allAttributes.add(getReferencedBy());
		allAttributes.add(getPositionedRelativeTo());
		allAttributes.add(getReferencedInStructures());
		allAttributes.add(getFillsVoids());
		allAttributes.add(getConnectedTo());
		allAttributes.add(getIsInterferedByElements());
		allAttributes.add(getInterferesElements());
		allAttributes.add(getHasProjections());
		allAttributes.add(getHasOpenings());
		allAttributes.add(getIsConnectionRealization());
		allAttributes.add(getProvidesBoundaries());
		allAttributes.add(getConnectedFrom());
		allAttributes.add(getContainedInStructure());
		allAttributes.add(getHasCoverings());
		allAttributes.add(getHasSurfaceFeatures());
		return allAttributes;
	}

	/**
	 * Sets the attribute predefinedType
	 * @param predefinedType attribute of type IFCCHIMNEYTYPEENUM 
	 */
	public void setPredefinedType(IFCCHIMNEYTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	/**
	 * Returns the value of the attribute predefinedType
	 * @return predefinedType of type IFCCHIMNEYTYPEENUM
	 */
	public IFCCHIMNEYTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
