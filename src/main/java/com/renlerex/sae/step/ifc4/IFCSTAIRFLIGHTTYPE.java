/*
 * Carries the attributes of a stair flight type object and maps them to and from ordered lists.
 * The full constructor and setAllAttributes assign ten attributes in one order, two of them lists.
 * Only the predefined type is stored in this class. getAllAttributes returns the ten and then nine
 * inherited values, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSTAIRFLIGHTTYPE.
 */
public class IFCSTAIRFLIGHTTYPE extends IFCBUILTELEMENTTYPE {
	protected IFCSTAIRFLIGHTTYPEENUM  predefinedType;


	public IFCSTAIRFLIGHTTYPE() {}
	public IFCSTAIRFLIGHTTYPE(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCIDENTIFIER applicableOccurrence,
			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
			List<IFCREPRESENTATIONMAP> representationMaps,
			IFCLABEL tag,
			IFCLABEL elementType,
			IFCSTAIRFLIGHTTYPEENUM predefinedType) {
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
	 * Expects at least ten entries. Indices 5 and 6 go through unchecked raw List casts, so their
	 * element types are not verified here. An entry of the wrong type at any other index throws
	 * ClassCastException after the setters for earlier indices have run.
	 */
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID  ) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY  ) list.get(1));
		setName((IFCLABEL  ) list.get(2));
		setDescription((IFCTEXT  ) list.get(3));
		setApplicableOccurrence((IFCIDENTIFIER  ) list.get(4));
		setHasPropertySets((List  ) list.get(5));
		setRepresentationMaps((List  ) list.get(6));
		setTag((IFCLABEL  ) list.get(7));
		setElementType((IFCLABEL  ) list.get(8));
		setPredefinedType((IFCSTAIRFLIGHTTYPEENUM  ) list.get(9));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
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
		// Indices 10 to 18 are inherited values that setAllAttributes leaves untouched.
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getTypes());
		list.add(getReferencedBy());
		return list;
	}


	public void setPredefinedType(IFCSTAIRFLIGHTTYPEENUM  attribute) {predefinedType = attribute;}
	public IFCSTAIRFLIGHTTYPEENUM   getPredefinedType() {return predefinedType;}
}
