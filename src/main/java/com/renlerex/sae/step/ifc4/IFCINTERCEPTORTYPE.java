/*
 * Models an interceptor type object: a flow treatment device type plus an IFCINTERCEPTORTYPEENUM
 * predefined type. Its ten attributes move in and out as positional lists in the same order.
 * getAllAttributes then appends relationship values from inherited getters after those ten.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * 
		This type defines predefined types of an interceptor.
 */
public class IFCINTERCEPTORTYPE extends IFCFLOWTREATMENTDEVICETYPE {

	protected IFCINTERCEPTORTYPEENUM predefinedType;

	/**
	 * Constructor.
	 */
	public IFCINTERCEPTORTYPE()
	{
		super();

	}
	/**
	 * Runs super() and then the ten setters in the same order as setAllAttributes.
	 */
	public IFCINTERCEPTORTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCINTERCEPTORTYPEENUM predefinedType)
	{
		super();
		setGlobalId(globalId);;
		setOwnerHistory(ownerHistory);;
		setName(name);;
		setDescription(description);;
		setApplicableOccurrence(applicableOccurrence);;
		setHasPropertySets(hasPropertySets);;
		setRepresentationMaps(representationMaps);;
		setTag(tag);;
		setElementType(elementType);;
		setPredefinedType(predefinedType);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		// Reads entries 0 to 9 in order. The casts for hasPropertySets (entry 5) and
		// representationMaps (entry 6) are unchecked generic casts. A list holding the wrong
		// element type is therefore not caught here, only when its elements are later read.
		int i = 0;
		setGlobalId((IFCGLOBALLYUNIQUEID) attrValues.get(i++));
		setOwnerHistory((IFCOWNERHISTORY) attrValues.get(i++));
		setName((IFCLABEL) attrValues.get(i++));
		setDescription((IFCTEXT) attrValues.get(i++));
		setApplicableOccurrence((IFCIDENTIFIER) attrValues.get(i++));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attrValues.get(i++));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attrValues.get(i++));
		setTag((IFCLABEL) attrValues.get(i++));
		setElementType((IFCLABEL) attrValues.get(i++));
		setPredefinedType((IFCINTERCEPTORTYPEENUM) attrValues.get(i++));
	}

	@Override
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
		// Entries from index 10 onward, such as getTypes, come from inherited getters and are not
		// read by setAllAttributes.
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


	/**
	 * Sets the value of the predefinedType attribute.
	 *
	 * @param predefinedType - the predefinedType attribute
	 */
	public void setPredefinedType(IFCINTERCEPTORTYPEENUM predefinedType)
	{
		this.predefinedType  = predefinedType;
	}

	/**
	 * Returns the value of the predefinedType attribute.
	 *
	 * @return The predefinedType attribute of the object
	 */
	public IFCINTERCEPTORTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
} // end public class IFCINTERCEPTORTYPE
