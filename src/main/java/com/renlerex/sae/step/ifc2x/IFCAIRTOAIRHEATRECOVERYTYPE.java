/*
 * Holds one IFCAIRTOAIRHEATRECOVERYTYPE record: nine values go through setters inherited from the
 * IFCENERGYCONVERSIONDEVICETYPE chain, and the tenth is this class's own predefinedType. A record
 * is filled either by the ten-argument constructor or by setAllAttributes from a positional list.
 * getAllAttributes returns those ten values in the same order and then appends five inherited
 * values, so positions 0 to 9 are the contract shared by the two methods.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCAIRTOAIRHEATRECOVERYTYPE
extends IFCENERGYCONVERSIONDEVICETYPE
{
	/**
	 * Stays null after the no-argument constructor until the full constructor, setAllAttributes or
	 * setPredefinedType assigns it.
	 */
	protected IFCAIRTOAIRHEATRECOVERYTYPEENUM	predefinedType;

	public IFCAIRTOAIRHEATRECOVERYTYPE()
	{}

	/**
	 * Passes each argument to its setter in the order of positions 0 to 9 in setAllAttributes; the
	 * parameter Representations feeds setRepresentationMaps.
	 */
	public IFCAIRTOAIRHEATRECOVERYTYPE(
		IFCGLOBALLYUNIQUEID				globalid,
		IFCOWNERHISTORY					owner,
		IFCLABEL						name,
		IFCTEXT							description,
		IFCLABEL						applicableOccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR	hasPropertySets,
		IFCREPRESENTATIONMAP_VECTOR		Representations,
		IFCLABEL						tag,
		IFCLABEL						elementType,
		IFCAIRTOAIRHEATRECOVERYTYPEENUM	predefinedType )
	{
		setGlobalId( globalid );
		setOwnerHistory( owner );
		setName( name );
		setDescription( description );
		setApplicableOccurrence( applicableOccurrence );
		setHasPropertySets( hasPropertySets );
		setRepresentationMaps( Representations );
		setTag( tag );
		setElementType( elementType );
		setPredefinedType( predefinedType );
	}

	/**
	 * Needs at least ten entries: a shorter list fails at get with IndexOutOfBoundsException, and
	 * a wrongly typed entry fails its cast with ClassCastException. Null entries pass the casts
	 * and are stored as null, and entries past index 9 are ignored.
	 */
	public void setAllAttributes( List attributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY)attributes.get( 1 ) );
		setName( (IFCLABEL)attributes.get( 2 ) );
		setDescription( (IFCTEXT)attributes.get( 3 ) );
		setApplicableOccurrence( (IFCLABEL)attributes.get( 4 ) );
		setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR)attributes.get( 5 ) );
		setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR)attributes.get( 6 ) );
		setTag( (IFCLABEL)attributes.get( 7 ) );
		setElementType( (IFCLABEL)attributes.get( 8 ) );
		setPredefinedType( (IFCAIRTOAIRHEATRECOVERYTYPEENUM)attributes.get( 9 ) );
	}

	public List getAllAttributes()
	{
		List vec = new ArrayList();

		vec.add( getGlobalId() );
		vec.add( getOwnerHistory() );
		vec.add( getName() );
		vec.add( getDescription() );
		vec.add( getApplicableOccurrence() );
		vec.add( getHasPropertySets() );
		vec.add( getRepresentationMaps() );
		vec.add( getTag() );
		vec.add( getElementType() );
		vec.add( getPredefinedType() );
		// Entries 10 to 14 are never written by setAllAttributes, so passing this 15-entry list
		// back into it restores only the first ten values.
		vec.add( getHasAssignments() );
		vec.add( getIsDecomposedBy() );
		vec.add( getDecomposes() );
		vec.add( getHasAssociations() );
		vec.add( getObjectTypeOf() );

		return vec;
	}

	public void setPredefinedType( IFCAIRTOAIRHEATRECOVERYTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	}

	public IFCAIRTOAIRHEATRECOVERYTYPEENUM getPredefinedType()
	{ return predefinedType; }
}
