/*
 * Holds a valve type definition: inherited identity, description, property-set and
 * representation-map values plus its own enumeration. Values flow in through the constructor or
 * the positional setAllAttributes. They flow back out through getAllAttributes, which appends nine
 * inherited relation values after index 9.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVALVETYPE extends IFCFLOWCONTROLLERTYPE 
{

	protected IFCVALVETYPEENUM predefinedType;

	public IFCVALVETYPE() {}

	public IFCVALVETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCVALVETYPEENUM predefinedType)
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

	public void setAllAttributes (List attrs)
	{
		// Expects at least ten entries in getAllAttributes order; fewer throws
		// IndexOutOfBoundsException.
		setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		setName((IFCLABEL)attrs.get(2));
		setDescription((IFCTEXT)attrs.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attrs.get(4));
		// Indices 5 and 6 are cast to raw List, which does not check element types. A wrong
		// element only fails when a later reader casts it.
		setHasPropertySets((List)attrs.get(5));
		setRepresentationMaps((List)attrs.get(6));
		setTag((IFCLABEL)attrs.get(7));
		setElementType((IFCLABEL)attrs.get(8));
		setPredefinedType((IFCVALVETYPEENUM)attrs.get(9));
	}

	public List getAllAttributes()
	{
		final ArrayList _attrs = new ArrayList();
		_attrs.add(getGlobalId());
		_attrs.add(getOwnerHistory());
		_attrs.add(getName());
		_attrs.add(getDescription());
		_attrs.add(getApplicableOccurrence());
		_attrs.add(getHasPropertySets());
		_attrs.add(getRepresentationMaps());
		_attrs.add(getTag());
		_attrs.add(getElementType());
		_attrs.add(getPredefinedType());
		// Indices 10 to 18 are output only; setAllAttributes ignores them.
		_attrs.add(getHasAssignments());
		_attrs.add(getNests());
		_attrs.add(getIsNestedBy());
		_attrs.add(getHasContext());
		_attrs.add(getIsDecomposedBy());
		_attrs.add(getDecomposes());
		_attrs.add(getHasAssociations());
		_attrs.add(getTypes());
		_attrs.add(getReferencedBy());
		return _attrs;
	}

	public void setPredefinedType(IFCVALVETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCVALVETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

}
