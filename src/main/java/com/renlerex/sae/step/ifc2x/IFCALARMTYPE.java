/*
 * Holds one IFCALARMTYPE record, combining nine values kept by setters inherited from
 * IFCDISTRIBUTIONCONTROLELEMENTTYPE with its own IFCALARMTYPEENUM predefinedType. The ten-argument
 * constructor and setAllAttributes both fill the record, and getAllAttributes lists it back in
 * that order. getAllAttributes then appends five relation values that neither filling path sets.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCALARMTYPE
extends IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
	/**
	 * Null after the no-argument constructor, until the full constructor, setAllAttributes or
	 * setPredefinedType sets it.
	 */
	protected IFCALARMTYPEENUM predefinedType;

	public IFCALARMTYPE()
	{}

	/**
	 * Calls the setters in the same order as positions 0 to 9 of setAllAttributes.
	 */
	public IFCALARMTYPE(
		IFCGLOBALLYUNIQUEID			globalid,
		IFCOWNERHISTORY				owner,
		IFCLABEL					name,
		IFCTEXT						description,
		IFCLABEL					applicableOccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR	hasPropertySets,
		IFCREPRESENTATIONMAP_VECTOR		Representations,
		IFCLABEL						tag,
		IFCLABEL						elementType,
		IFCALARMTYPEENUM				predefinedType )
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
	 * Reads positions 0 to 9 by index and casts each one. A list with fewer than ten entries
	 * throws IndexOutOfBoundsException, a wrong type throws ClassCastException, and a null entry
	 * is stored as null.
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
		setPredefinedType( (IFCALARMTYPEENUM)attributes.get( 9 ) );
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
		// Positions 10 to 14 are output only; a round trip through setAllAttributes uses only
		// positions 0 to 9 of the 15 returned.
		vec.add( getHasAssignments() );
		vec.add( getIsDecomposedBy() );
		vec.add( getDecomposes() );
		vec.add( getHasAssociations() );
		vec.add( getObjectTypeOf() );

		return vec;
	}

	public void setPredefinedType( IFCALARMTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	}

	public IFCALARMTYPEENUM getPredefinedType()
	{ return predefinedType; }
}
