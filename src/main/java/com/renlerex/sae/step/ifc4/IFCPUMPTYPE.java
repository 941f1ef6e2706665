/*
 * Holds a pump type as ten positional attributes and converts it to and from a flat attribute
 * list. The full constructor and setAllAttributes assign the same ten slots through setters in the
 * same order. getAllAttributes returns those ten values and then nine inherited relationship
 * values, 19 entries in all, and only the first ten are read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPUMPTYPE extends IFCFLOWMOVINGDEVICETYPE
{
	/**
	 * Subtype selector shared with the pump occurrence class, stored at index 9.
	 */
	protected IFCPUMPTYPEENUM predefinedType;

	public IFCPUMPTYPE()
	{
	}

	public IFCPUMPTYPE(IFCGLOBALLYUNIQUEID globalId,
	                   IFCOWNERHISTORY ownerHistory, IFCLABEL name,
	                   IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
	                   List<IFCPROPERTYSETDEFINITION> hasPropertySets,
	                   List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag,
	                   IFCLABEL elementType,
	                   IFCPUMPTYPEENUM predefinedType)
	{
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
	 * Needs at least ten entries, or it throws IndexOutOfBoundsException. Indices 5 and 6 are cast
	 * to raw List, so their elements are not type-checked here, and a mismatch surfaces only when
	 * those lists are read later.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
		setName((IFCLABEL)allAttributes.get(2));
		setDescription((IFCTEXT)allAttributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)allAttributes.get(4));
		setHasPropertySets((List)allAttributes.get(5));
		setRepresentationMaps((List)allAttributes.get(6));
		setTag((IFCLABEL)allAttributes.get(7));
		setElementType((IFCLABEL)allAttributes.get(8));
		setPredefinedType((IFCPUMPTYPEENUM)allAttributes.get(9));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getGlobalId());
		buffer.add(getOwnerHistory());
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getApplicableOccurrence());
		buffer.add(getHasPropertySets());
		buffer.add(getRepresentationMaps());
		buffer.add(getTag());
		buffer.add(getElementType());
		buffer.add(getPredefinedType());
		// Indices 10 to 18 come from inherited getters only, and setAllAttributes ignores them.
		buffer.add(getHasAssignments());
		buffer.add(getNests());
		buffer.add(getIsNestedBy());
		buffer.add(getHasContext());
		buffer.add(getIsDecomposedBy());
		buffer.add(getDecomposes());
		buffer.add(getHasAssociations());
		buffer.add(getTypes());
		buffer.add(getReferencedBy());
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
