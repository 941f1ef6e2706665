/*
 * Models a distribution port as a subclass of IFCPORT that adds one attribute, the flow direction.
 * Its constructor and setAllAttributes take seven inherited attributes and put the flow direction
 * in the eighth place, at index 7. getAllAttributes keeps that layout for its first eight entries
 * and then appends nine inherited relation values, seventeen entries in total.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * @file	IFCDISTRIBUTIONPORT
 *
 * 
 *
 **************************************************************************/
public class IFCDISTRIBUTIONPORT extends IFCPORT

{	

	/** 
	 * Attribute defines the flow direction of the port.
	 */
	protected IFCFLOWDIRECTIONENUM flowDirection;


	/** 
	 * Default constructor.
	 */
	public IFCDISTRIBUTIONPORT()
	{
	}


	/**
	 * This constructor creates IFCDISTRIBUTIONPORT instance and assigns
	 * values for all attributes defined in its supertypes
	 * and its own attributes.
	 */
	public IFCDISTRIBUTIONPORT(
				IFCGLOBALLYUNIQUEID globalId,
				IFCOWNERHISTORY ownerHistory,
				IFCLABEL name,
				IFCTEXT description,
				IFCLABEL objectType,
				IFCOBJECTPLACEMENT objectPlacement,
				IFCPRODUCTREPRESENTATION representation,
				IFCFLOWDIRECTIONENUM flowDirection)
	{
		// Unlike the element constructors, this one takes no tag; its eighth argument is the flow
		// direction.
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );

		setFlowDirection( flowDirection );
	}


	/**
	 * Sets attribute values for this instance.
	 */
	@Override
	public void setAllAttributes(List parameters)

	{
		// The list needs at least eight entries. Index 7 must be an IFCFLOWDIRECTIONENUM or null,
		// or the cast throws ClassCastException after the seven inherited setters have already
		// run.
		setGlobalId( (IFCGLOBALLYUNIQUEID)parameters.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY)parameters.get(1) );
		setName( (IFCLABEL)parameters.get(2) );
		setDescription( (IFCTEXT)parameters.get(3) );
		setObjectType( (IFCLABEL)parameters.get(4) );
		setObjectPlacement( (IFCOBJECTPLACEMENT)parameters.get(5) );
		setRepresentation( (IFCPRODUCTREPRESENTATION)parameters.get(6) );

		setFlowDirection( (IFCFLOWDIRECTIONENUM)parameters.get(7) );
	}


	/**
	 * Returns attribute values as list.
	 */
	@Override
	public List getAllAttributes()

	{
		ArrayList parameters = new ArrayList();

		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getObjectType());
		parameters.add(getObjectPlacement());
		parameters.add(getRepresentation());

		// Placed at index 7, the same position setAllAttributes reads it from, so the first eight
		// entries of this list round-trip.
		parameters.add(getFlowDirection());

		// Indexes 8 to 16 hold inherited relation values that setAllAttributes ignores.
		parameters.add(getHasAssignments());
		parameters.add(getIsDecomposedBy());
		parameters.add(getDecomposes());
		parameters.add(getHasAssociations());
		parameters.add(getIsDefinedBy());
		parameters.add(getReferencedBy());
		parameters.add(getContainedIn());
		parameters.add(getConnectedFrom());
		parameters.add(getConnectedTo());

		return parameters;
	}


	/**
	 * Sets attribute value for flowDirection.
	 */
	public void setFlowDirection(IFCFLOWDIRECTIONENUM flowDirection)
	{
		// No check is made, so null is stored as given; the field is also null on an instance
		// built with the default constructor.
		this.flowDirection = flowDirection;
	}


	/**
	 * Returns attribute value for flowDirection.
	 */
	public IFCFLOWDIRECTIONENUM getFlowDirection()
	{
		return this.flowDirection;
	}

}
