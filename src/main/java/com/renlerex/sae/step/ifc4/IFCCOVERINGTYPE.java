/*
 * Represents a covering type that adds a predefined covering type to nine inherited attributes.
 * The constructor and setAllAttributes assign the same ten values, the latter from list positions
 * 0 to 9. getAllAttributes returns those ten in matching order, followed by nine values from
 * inherited getters that the setter does not read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  The <b>IfcCoveringType</b> defines the type
    of an IfcCovering. It represents element types such as for example <em>CEILING</em>.
</p>
  </i>
 */
public class IFCCOVERINGTYPE extends IFCBUILTELEMENTTYPE {
	/**
	 * Null until the full constructor, setAllAttributes or setPredefinedType supplies a value.
	 */
	protected IFCCOVERINGTYPEENUM predefinedType;

	public IFCCOVERINGTYPE() {
	}

	public IFCCOVERINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCOVERINGTYPEENUM predefinedType) {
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

	@Override
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) allAttributes.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) allAttributes.get(6));
		setTag((IFCLABEL) allAttributes.get(7));
		setElementType((IFCLABEL) allAttributes.get(8));
		setPredefinedType((IFCCOVERINGTYPEENUM) allAttributes.get(9));

	}


	@Override
	public List getAllAttributes() {
        // Index 9 holds the predefined type and indices 10 to 18 hold the inherited getter values,
        // 19 entries in all, with null standing in for any unset attribute.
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


	public void setPredefinedType(IFCCOVERINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}


	public IFCCOVERINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}
}
