/*
 * Holds one tendon conduit type entity. Only its predefined type is stored here; the nine other
 * attributes, including the property set and representation map lists, pass to setters inherited
 * from the reinforcing element type base. The full constructor, setAllAttributes and the first ten
 * entries of getAllAttributes share one order, so index 9 is always the predefined type.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTENDONCONDUITTYPE.
 */
public class IFCTENDONCONDUITTYPE extends IFCREINFORCINGELEMENTTYPE {

	protected IFCTENDONCONDUITTYPEENUM predefinedType;


	public IFCTENDONCONDUITTYPE() {}


	public IFCTENDONCONDUITTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
			IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
			List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
			IFCTENDONCONDUITTYPEENUM predefinedType) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		this.setHasPropertySets(hasPropertySets);
		this.setRepresentationMaps(representationMaps);
		this.setTag(tag);
		this.setElementType(elementType);
		this.setPredefinedType(predefinedType);
	}


	/**
	 * Reads indexes 0 to 9 in the constructor's order. Indexes 5 and 6 are cast to generic lists,
	 * and Java does not check their elements at run time. A list holding the wrong element type is
	 * therefore accepted here and only fails where its elements are later used.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
		this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
		this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
		this.setTag((IFCLABEL) list.get(7));
		this.setElementType((IFCLABEL) list.get(8));
		this.setPredefinedType((IFCTENDONCONDUITTYPEENUM) list.get(9));
	}


	/**
	 * Returns a new list of nineteen entries: the ten settable attributes, then nine inherited
	 * values that setAllAttributes does not read.
	 */
	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getGlobalId());
		result.add(this.getOwnerHistory());
		result.add(this.getName());
		result.add(this.getDescription());
		result.add(this.getApplicableOccurrence());
		result.add(this.getHasPropertySets());
		result.add(this.getRepresentationMaps());
		result.add(this.getTag());
		result.add(this.getElementType());
		result.add(this.getPredefinedType());
		result.add(this.getHasAssignments());
		result.add(this.getNests());
		result.add(this.getIsNestedBy());
		result.add(this.getHasContext());
		result.add(this.getIsDecomposedBy());
		result.add(this.getDecomposes());
		result.add(this.getHasAssociations());
		result.add(this.getTypes());
		result.add(this.getReferencedBy());
		return result;
	}


	public void setPredefinedType(IFCTENDONCONDUITTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}


	public IFCTENDONCONDUITTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}

}
