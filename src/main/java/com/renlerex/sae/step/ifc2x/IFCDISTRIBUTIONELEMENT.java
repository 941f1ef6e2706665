/*
 * Models a distribution element as a subclass of IFCELEMENT with no fields of its own; its methods
 * only move inherited attributes to and from lists ordered by position. The full constructor and
 * setAllAttributes fill the same eight inherited attributes in the same order, with the global id
 * at index 0 and the tag at index 7. getAllAttributes returns those eight first and then eighteen
 * more inherited relation values, so its list has twenty-six entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * @file	IFCDISTRIBUTIONELEMENT
 *
 * 
 *
 **************************************************************************/
public class IFCDISTRIBUTIONELEMENT extends IFCELEMENT

{	

	/** 
	 * Default constructor.
	 */
	public IFCDISTRIBUTIONELEMENT()
	{
	}


	/**
	 * This constructor creates IFCDISTRIBUTIONELEMENT instance and assigns
	 * values for all attributes defined in its supertypes.
	 */
	public IFCDISTRIBUTIONELEMENT(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag)
	{
		// Each argument goes straight to its inherited setter without any check here, so a null
		// argument is passed on as it is.
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setTag( tag );
	}


	/**
	 * Sets attribute values for this instance.
	 */
	@Override
	public void setAllAttributes(List parameters)

	{
		// The list is read by position, so callers must supply at least eight entries in this
		// order. A shorter list makes List.get throw IndexOutOfBoundsException after the setters
		// for earlier indexes have already run, which leaves the instance partly updated. An entry
		// of the wrong type throws ClassCastException, while null entries pass the casts.
		setGlobalId( (IFCGLOBALLYUNIQUEID)parameters.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY)parameters.get(1) );
		setName( (IFCLABEL)parameters.get(2) );
		setDescription( (IFCTEXT)parameters.get(3) );
		setObjectType( (IFCLABEL)parameters.get(4) );
		setObjectPlacement( (IFCOBJECTPLACEMENT)parameters.get(5) );
		setRepresentation( (IFCPRODUCTREPRESENTATION)parameters.get(6) );
		setTag( (IFCIDENTIFIER)parameters.get(7) );
	}


	/**
	 * Returns attribute values as list.
	 */
	@Override
	public List getAllAttributes()

	{
		// A new list is built on every call, so adding to it or removing from it does not change
		// this instance.
		ArrayList parameters = new ArrayList();

		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getObjectType());
		parameters.add(getObjectPlacement());
		parameters.add(getRepresentation());
		parameters.add(getTag());
		// From here on the entries are inherited relation values at indexes 8 to 25.
		// setAllAttributes never reads them, so feeding this list back applies only its first
		// eight values.
		parameters.add(getHasAssignments());
		parameters.add(getIsDecomposedBy());
		parameters.add(getDecomposes());
		parameters.add(getHasAssociations());
		parameters.add(getIsDefinedBy());
		parameters.add(getReferencedBy());
		parameters.add(getFillsVoids());
		parameters.add(getConnectedTo());
		parameters.add(getHasCoverings());
		parameters.add(getHasProjections());
		parameters.add(getHasStructuralMember());
		parameters.add(getReferencedInStructures());
		parameters.add(getHasPorts());
		parameters.add(getHasOpenings());
		parameters.add(getIsConnectionRealization());
		parameters.add(getProvidesBoundaries());
		parameters.add(getConnectedFrom());
		parameters.add(getContainedInStructure());

		return parameters;
	}
}
