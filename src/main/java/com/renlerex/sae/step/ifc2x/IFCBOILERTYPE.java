/*
 * Models a boiler type object that extends IFCENERGYCONVERSIONDEVICETYPE with a predefined boiler
 * kind; the other nine attributes are stored through inherited setters. The constructor and
 * setAllAttributes apply the same ten values in the same order. getAllAttributes emits those ten
 * in that order and then five inherited relationship values, so only its first ten entries line up
 * with what setAllAttributes consumes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOILERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

	protected IFCBOILERTYPEENUM predefinedType;

	public IFCBOILERTYPE() {
	}

	public IFCBOILERTYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL applicableOccurrence,IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,IFCREPRESENTATIONMAP_VECTOR representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCBOILERTYPEENUM predefinedType) {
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
	 * Needs at least ten elements; slot 9 must be an IFCBOILERTYPEENUM or null, otherwise the cast
	 * throws ClassCastException after slots 0 to 8 have already been applied.
	 */
	public void setAllAttributes(List list) {
			setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
			setOwnerHistory((IFCOWNERHISTORY)list.get(1));
			setName((IFCLABEL)list.get(2));
			setDescription((IFCTEXT)list.get(3));
			setApplicableOccurrence((IFCLABEL)list.get(4));
			setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)list.get(5));
			setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)list.get(6));
			setTag((IFCLABEL)list.get(7));
			setElementType((IFCLABEL)list.get(8));
			setPredefinedType((IFCBOILERTYPEENUM)list.get(9));
	}

	public List getAllAttributes() {
		ArrayList list = new ArrayList();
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
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getObjectTypeOf());
		return list;
	}

	public void setPredefinedType(IFCBOILERTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}
	public IFCBOILERTYPEENUM getPredefinedType() {
		return predefinedType;
	}
}
