/*
 * Holds one product occurrence whose only own attribute is a valve type enumeration; the eight
 * other constructor values go to inherited setters. setAllAttributes and getAllAttributes convert
 * between the object and a positional list, with the enumeration at index 8 in both. The list
 * built by getAllAttributes adds 28 inherited relation values after that, and setAllAttributes
 * never reads them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVALVE extends IFCFLOWCONTROLLER 
{

	protected IFCVALVETYPEENUM predefinedType;

	public IFCVALVE() {}

	public IFCVALVE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCVALVETYPEENUM predefinedType)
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
	 * Needs at least nine entries in getAllAttributes order, or IndexOutOfBoundsException is
	 * thrown. An entry of the wrong type throws ClassCastException after the earlier setters have
	 * already run.
	 */
	public void setAllAttributes (List attrs)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		setName((IFCLABEL)attrs.get(2));
		setDescription((IFCTEXT)attrs.get(3));
		setObjectType((IFCLABEL)attrs.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attrs.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attrs.get(6));
		setTag((IFCIDENTIFIER)attrs.get(7));
		setPredefinedType((IFCVALVETYPEENUM)attrs.get(8));
	}

	public List getAllAttributes()
	{
		final ArrayList _attrs = new ArrayList();
		_attrs.add(getGlobalId());
		_attrs.add(getOwnerHistory());
		_attrs.add(getName());
		_attrs.add(getDescription());
		_attrs.add(getObjectType());
		_attrs.add(getObjectPlacement());
		_attrs.add(getRepresentation());
		_attrs.add(getTag());
		_attrs.add(getPredefinedType());
		// From here on each value comes from an inherited getter. Positions 9 to 36 are output
		// only, so passing the list back through setAllAttributes restores just indices 0 to 8.
		_attrs.add(getHasAssignments());
		_attrs.add(getNests());
		_attrs.add(getIsNestedBy());
		_attrs.add(getHasContext());
		_attrs.add(getIsDecomposedBy());
		_attrs.add(getDecomposes());
		_attrs.add(getHasAssociations());
		_attrs.add(getIsDeclaredBy());
		_attrs.add(getDeclares());
		_attrs.add(getIsTypedBy());
		_attrs.add(getIsDefinedBy());
		_attrs.add(getReferencedBy());
		_attrs.add(getPositionedRelativeTo());
		_attrs.add(getReferencedInStructures());
		_attrs.add(getFillsVoids());
		_attrs.add(getConnectedTo());
		_attrs.add(getIsInterferedByElements());
		_attrs.add(getInterferesElements());
		_attrs.add(getHasProjections());
		_attrs.add(getHasOpenings());
		_attrs.add(getIsConnectionRealization());
		_attrs.add(getProvidesBoundaries());
		_attrs.add(getConnectedFrom());
		_attrs.add(getContainedInStructure());
		_attrs.add(getHasCoverings());
		_attrs.add(getHasSurfaceFeatures());
		_attrs.add(getHasPorts());
		_attrs.add(getHasControlElements());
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
