/*
 * Models a distribution flow element as a subclass of IFCDISTRIBUTIONELEMENT that adds one field,
 * a vector of flow control relations. Its constructor and setAllAttributes handle the same eight
 * inherited attributes as the parent and never touch that field, which is set only through
 * setHasControlElements. getAllAttributes repeats the parent's twenty-six entries and appends the
 * field last, so it sits at index 26 of a list of twenty-seven.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * @file	IFCDISTRIBUTIONFLOWELEMENT
 *
 * 
 *
 **************************************************************************/
public class IFCDISTRIBUTIONFLOWELEMENT extends IFCDISTRIBUTIONELEMENT

{

	/** 
	 * References to the IfcRelFlowControlElements instances.
	 */
	protected IFCRELFLOWCONTROLELEMENTS_VECTOR hasControlElements = null;


	/**
	 * Default constructor.
	 */
	public IFCDISTRIBUTIONFLOWELEMENT()
	{
	}


	/**
	 * This constructor creates IFCDISTRIBUTIONFLOWELEMENT instance and assigns
	 * values for all attributes defined in its supertypes.
	 */
	public IFCDISTRIBUTIONFLOWELEMENT(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag)
	{
		// The control elements field is not a parameter here, so a new instance keeps it null
		// until setHasControlElements is called.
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
		// Uses the same eight-position layout as the parent. Index 26 of a list from
		// getAllAttributes is not read, so restoring from that list leaves hasControlElements as
		// it was.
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
		// The parent's list is not reused: all twenty-six inherited entries are listed again here.
		// Any change to the parent's order has to be made in both methods, or the index of each
		// attribute will differ between the two classes.
		ArrayList parameters = new ArrayList();

		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getObjectType());
		parameters.add(getObjectPlacement());
		parameters.add(getRepresentation());
		parameters.add(getTag());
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
		// Appended last at index 26, and it is null here unless setHasControlElements was called.
		parameters.add(getHasControlElements());

		return parameters;
	}


	/**
	 * Sets references to the IfcRelFlowControlElements instances.
	 */
	public void setHasControlElements(IFCRELFLOWCONTROLELEMENTS_VECTOR control)
	{
		// Stores the given reference directly, and null is accepted, which clears the field.
		this.hasControlElements = control;
	}


	/**
	 * Returns references to the IfcRelFlowControlElements instances.
	 */
	public IFCRELFLOWCONTROLELEMENTS_VECTOR getHasControlElements()
	{
		// Returns the stored reference itself, or null if none was set.
		return this.hasControlElements;
	}

}
