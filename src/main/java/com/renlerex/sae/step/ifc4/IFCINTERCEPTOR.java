/*
 * Represents an interceptor occurrence: a flow treatment device with one extra attribute, an
 * IFCINTERCEPTORTYPEENUM predefined type. Attributes travel as positional lists. setAllAttributes
 * reads nine values in a fixed order. getAllAttributes writes those same nine first, then adds
 * relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCINTERCEPTOR extends IFCFLOWTREATMENTDEVICE {

	/**
	 * Holds one of the IFCINTERCEPTORTYPEENUM constants, or null if never set; getPredefinedType
	 * returns it unchanged.
	 */
	protected IFCINTERCEPTORTYPEENUM predefinedType;

	/**
	 * Constructor.
	 */
	public IFCINTERCEPTOR()
	{
		super();

	}
	/**
	 * Calls super() and then each setter in the order setAllAttributes uses, so both paths leave
	 * the same state for the same nine values.
	 */
	public IFCINTERCEPTOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCINTERCEPTORTYPEENUM predefinedType)
	{
		super();
		setGlobalId(globalId);;
		setOwnerHistory(ownerHistory);;
		setName(name);;
		setDescription(description);;
		setObjectType(objectType);;
		setObjectPlacement(objectPlacement);;
		setRepresentation(representation);;
		setTag(tag);;
		setPredefinedType(predefinedType);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		// i advances once per attribute, so entry 0 is globalId and entry 8 is predefinedType. A
		// shorter list throws IndexOutOfBoundsException, a value of the wrong class throws
		// ClassCastException at its cast, and entries past index 8 are ignored.
		int i = 0;
		setGlobalId((IFCGLOBALLYUNIQUEID) attrValues.get(i++));
		setOwnerHistory((IFCOWNERHISTORY) attrValues.get(i++));
		setName((IFCLABEL) attrValues.get(i++));
		setDescription((IFCTEXT) attrValues.get(i++));
		setObjectType((IFCLABEL) attrValues.get(i++));
		setObjectPlacement((IFCOBJECTPLACEMENT) attrValues.get(i++));
		setRepresentation((IFCPRODUCTREPRESENTATION) attrValues.get(i++));
		setTag((IFCIDENTIFIER) attrValues.get(i++));
		setPredefinedType((IFCINTERCEPTORTYPEENUM) attrValues.get(i++));
	}

	@Override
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
		// From here on the values come from inherited relationship getters, which setAllAttributes
		// does not read back, so only positions 0 to 8 round-trip.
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
} // end public class IFCINTERCEPTOR
