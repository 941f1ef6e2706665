/*
 * Holds one IFCANNOTATION record. Its seven values are set through inherited setters by the
 * constructor or by setAllAttributes, and it adds a containedInStructure relation of its own.
 * getAllAttributes returns 14 entries: the seven values, six inherited relation values, then
 * containedInStructure. containedInStructure can only be changed through its own setter.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATION
extends IFCPRODUCT
{
	/**
	 * Starts null, and neither constructor nor setAllAttributes assigns it, so it stays null until
	 * setContainedInStructure is called.
	 */
	protected IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR	containedInStructure	= null;

	public IFCANNOTATION()
	{}

	public IFCANNOTATION(
		IFCGLOBALLYUNIQUEID 	globalid,
		IFCOWNERHISTORY     	owner,
		IFCLABEL            	name,
		IFCTEXT             	description,
		IFCLABEL            	objectType,
		IFCOBJECTPLACEMENT  	objectPlacement,
		IFCPRODUCTREPRESENTATION	Representation )
	{
		setGlobalId( globalid );
		setOwnerHistory( owner );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( Representation );
	}

	/**
	 * Reads positions 0 to 6 only. A list shorter than seven entries throws
	 * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException.
	 */
	public void setAllAttributes( List attributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY)attributes.get( 1 ) );
		setName( (IFCLABEL)attributes.get( 2 ) );
		setDescription( (IFCTEXT)attributes.get( 3 ) );
		setObjectType( (IFCLABEL)attributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT)attributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION)attributes.get( 6 ) );
	}

	public List getAllAttributes()
	{
		List vec = new ArrayList();

		vec.add( getGlobalId() );
		vec.add( getOwnerHistory() );
		vec.add( getName() );
		vec.add( getDescription() );
		vec.add( getObjectType() );
		vec.add( getObjectPlacement() );
		vec.add( getRepresentation() );
		// Entries 7 to 13 are never read by setAllAttributes, so passing this list back restores
		// only the first seven.
		vec.add( getHasAssignments() );
		vec.add( getIsDecomposedBy() );
		vec.add( getDecomposes() );
		vec.add( getHasAssociations() );
		vec.add( getIsDefinedBy() );
		vec.add( getReferencedBy() );
		vec.add( getContainedInStructure() );

		return vec;
	}

	/**
	 * Stores the passed reference as is, including null.
	 */
	public void setContainedInStructure( IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containedInStructure )
	{
		this.containedInStructure = containedInStructure;
	}

	public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR getContainedInStructure()
	{ return containedInStructure; }
}
