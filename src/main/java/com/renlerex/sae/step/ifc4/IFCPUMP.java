/*
 * Holds one pump occurrence as nine positional attributes and converts it to and from a flat
 * attribute list. The full constructor and setAllAttributes fill the same nine slots through
 * setters in the same order, so a list holding those values at indices 0 to 8 gives the same
 * object the constructor would. getAllAttributes writes those nine values first, then appends 28
 * relationship values read from inherited getters, for 37 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPUMP extends IFCFLOWMOVINGDEVICE
{
	/**
	 * Subtype selector, the ninth positional attribute (index 8). It stays null until the
	 * constructor or setter assigns it, and the setter stores whatever it gets, including null.
	 */
	protected IFCPUMPTYPEENUM predefinedType;

	public IFCPUMP()
	{
	}

	public IFCPUMP(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
	               IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
	               IFCOBJECTPLACEMENT objectPlacement,
	               IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
	               IFCPUMPTYPEENUM predefinedType)
	{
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
	 * Reads indices 0 to 8 only. A list shorter than nine throws IndexOutOfBoundsException, and an
	 * entry of the wrong type throws ClassCastException, while a null entry passes its cast and
	 * clears that slot. Entries past index 8 are ignored, so the 37-entry list from
	 * getAllAttributes can be passed back in unchanged.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
		setName((IFCLABEL)allAttributes.get(2));
		setDescription((IFCTEXT)allAttributes.get(3));
		setObjectType((IFCLABEL)allAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
		setTag((IFCIDENTIFIER)allAttributes.get(7));
		setPredefinedType((IFCPUMPTYPEENUM)allAttributes.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getGlobalId());
		buffer.add(getOwnerHistory());
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getObjectType());
		buffer.add(getObjectPlacement());
		buffer.add(getRepresentation());
		buffer.add(getTag());
		buffer.add(getPredefinedType());
		// Entries from index 9 onward, for example 9 for getHasAssignments up to 36 for
		// getHasControlElements, come from inherited getters and have no counterpart in
		// setAllAttributes.
		buffer.add(getHasAssignments());
		buffer.add(getNests());
		buffer.add(getIsNestedBy());
		buffer.add(getHasContext());
		buffer.add(getIsDecomposedBy());
		buffer.add(getDecomposes());
		buffer.add(getHasAssociations());
		buffer.add(getIsDeclaredBy());
		buffer.add(getDeclares());
		buffer.add(getIsTypedBy());
		buffer.add(getIsDefinedBy());
		buffer.add(getReferencedBy());
		buffer.add(
		        getPositionedRelativeTo());
		buffer.add(getReferencedInStructures());
		buffer.add(getFillsVoids());
		buffer.add(getConnectedTo());
		buffer.add(getIsInterferedByElements());
		buffer.add(getInterferesElements());
		buffer.add(getHasProjections());
		buffer.add(getHasOpenings());
		buffer.add(
		        getIsConnectionRealization());
		buffer.add(getProvidesBoundaries());
		buffer.add(getConnectedFrom());
		buffer.add(getContainedInStructure());
		buffer.add(getHasCoverings());
		buffer.add(
		        getHasSurfaceFeatures());
		buffer.add(getHasPorts());
		buffer.add(getHasControlElements());
		return(buffer);
	}

	public void setPredefinedType(IFCPUMPTYPEENUM attr)
	{
		predefinedType = attr;
	}

	public IFCPUMPTYPEENUM getPredefinedType()
	{
		return(predefinedType);
	}
}
