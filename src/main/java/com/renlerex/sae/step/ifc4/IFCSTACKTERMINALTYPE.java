/*
 * Carries the attributes of a stack terminal type object and maps them to and from ordered lists.
 * Ten attributes are assigned through setters in one fixed order by both the full constructor and
 * setAllAttributes; two of them are lists. getAllAttributes returns those ten first and then nine
 * inherited values, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSTACKTERMINALTYPE.
 */
public class IFCSTACKTERMINALTYPE extends IFCFLOWTERMINALTYPE {
	protected IFCSTACKTERMINALTYPEENUM  predefinedType;


	public IFCSTACKTERMINALTYPE() {}
	public IFCSTACKTERMINALTYPE(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCIDENTIFIER applicableOccurrence,
			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
			List<IFCREPRESENTATIONMAP> representationMaps,
			IFCLABEL tag,
			IFCLABEL elementType,
			IFCSTACKTERMINALTYPEENUM predefinedType) {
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
	 * Indices 5 and 6 are cast to raw List, so only the list itself is checked here. The elements
	 * are not checked against IFCPROPERTYSETDEFINITION or IFCREPRESENTATIONMAP, and a mismatched
	 * element fails only when later code reads it as that type.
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
		setPredefinedType((IFCSTACKTERMINALTYPEENUM  ) list.get(9));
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
		// Indices 10 to 18 hold inherited values that setAllAttributes does not read back.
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


	public void setPredefinedType(IFCSTACKTERMINALTYPEENUM  attribute) {predefinedType = attribute;}
	public IFCSTACKTERMINALTYPEENUM   getPredefinedType() {return predefinedType;}
}
