package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Chiller type that adds predefinedType after the nine inherited type attributes.
 */
public class IFCCHILLERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {
	protected IFCCHILLERTYPEENUM predefinedType;

	public IFCCHILLERTYPE() {		
	}

	public IFCCHILLERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> propertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCHILLERTYPEENUM predefinedType) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		// The propertySets argument is stored through setHasPropertySets.
		this.setHasPropertySets(propertySets);
		this.setRepresentationMaps(representationMaps);
		this.setTag(tag);
		this.setElementType(elementType);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		// Needs ten elements, indexes 0 to 9. A failing index leaves the earlier attributes
		// already replaced.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		this.setName((IFCLABEL)attributes.get(2));
		this.setDescription((IFCTEXT)attributes.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		// Indexes 5 and 6 are cast to raw List, so this cast does not check the element types
		// inside them.
		this.setHasPropertySets((List)attributes.get(5));
		this.setRepresentationMaps((List)attributes.get(6));
		this.setTag((IFCLABEL)attributes.get(7));
		this.setElementType((IFCLABEL)attributes.get(8));
		this.setPredefinedType((IFCCHILLERTYPEENUM)attributes.get(9));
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
		allAttributes.add(getApplicableOccurrence());
		allAttributes.add(getHasPropertySets());
		allAttributes.add(getRepresentationMaps());
		allAttributes.add(getTag());
		allAttributes.add(getElementType());
		allAttributes.add(getPredefinedType());
		// predefinedType is index 9. The nine entries from HasAssignments to ReferencedBy follow
		// at 10 to 18, nineteen in all.
		allAttributes.add(getHasAssignments());
		allAttributes.add(getNests());
		allAttributes.add(getIsNestedBy());
		allAttributes.add(getHasContext());
		allAttributes.add(getIsDecomposedBy());
		allAttributes.add(getDecomposes());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getTypes());
		allAttributes.add(getReferencedBy());
		return allAttributes;
	}

	/**
	 * Sets the attribute predefinedType
	 * @param predefinedType attribute of type IFCCHILLERTYPEENUM 
	 */
	public void setPredefinedType(IFCCHILLERTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	/**
	 * Returns the value of the attribute predefinedType
	 * @return predefinedType of type IFCCHILLERTYPEENUM
	 */
	public IFCCHILLERTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
