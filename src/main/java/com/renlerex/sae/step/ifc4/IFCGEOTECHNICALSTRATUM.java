/*
 * Holds one geotechnical stratum: eight inherited product attributes plus a predefined type. The
 * full constructor and setAllAttributes fill it through the same setters. getAllAttributes reads
 * it back as a positional list whose first nine positions match the ones setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOTECHNICALSTRATUM extends IFCGEOTECHNICALELEMENT
{
	/**
	 * Null until a constructor with arguments, setAllAttributes or setPredefinedType assigns it,
	 * and getPredefinedType returns it as stored, null included.
	 */
	protected IFCGEOTECHNICALSTRATUMTYPEENUM predefinedType;

	// Constructors
	public IFCGEOTECHNICALSTRATUM()
	{
	}

	public IFCGEOTECHNICALSTRATUM( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCGEOTECHNICALSTRATUMTYPEENUM predefinedType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setTag( tag );
		setPredefinedType( predefinedType );
	}

	// Inherited methods from SuperRoot
	@Override
	public void setAllAttributes( List attributes )
	{
		// Reads positions 0 to 8 in order. A list shorter than nine entries makes List.get throw
		// IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException; either
		// way, the setters already called stay in effect. Null entries pass the casts and are
		// stored as null.
		setGlobalId( (IFCGLOBALLYUNIQUEID )attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY )attributes.get( 1 ) );
		setName( (IFCLABEL )attributes.get( 2 ) );
		setDescription( (IFCTEXT )attributes.get( 3 ) );
		setObjectType( (IFCLABEL )attributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT )attributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION )attributes.get( 6 ) );
		setTag( (IFCIDENTIFIER )attributes.get( 7 ) );
		setPredefinedType( (IFCGEOTECHNICALSTRATUMTYPEENUM )attributes.get( 8 ) );
	}

	/**
	 * Builds a new 35-entry list on each call: the nine stored attributes at positions 0 to 8,
	 * then 26 values from inherited getters. Adding to or removing from it does not affect this
	 * object.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getGlobalId() );
		list.add( getOwnerHistory() );
		list.add( getName() );
		list.add( getDescription() );
		list.add( getObjectType() );
		list.add( getObjectPlacement() );
		list.add( getRepresentation() );
		list.add( getTag() );
		list.add( getPredefinedType() );
		// Entries from here on have no counterpart in setAllAttributes, which ignores anything
		// past position 8.
		list.add( getHasAssignments() );
		list.add( getNests() );
		list.add( getIsNestedBy() );
		list.add( getHasContext() );
		list.add( getIsDecomposedBy() );
		list.add( getDecomposes() );
		list.add( getHasAssociations() );
		list.add( getIsDeclaredBy() );
		list.add( getDeclares() );
		list.add( getIsTypedBy() );
		list.add( getIsDefinedBy() );
		list.add( getReferencedBy() );
		list.add( getPositionedRelativeTo() );
		list.add( getReferencedInStructures() );
		list.add( getFillsVoids() );
		list.add( getConnectedTo() );
		list.add( getIsInterferedByElements() );
		list.add( getInterferesElements() );
		list.add( getHasProjections() );
		list.add( getHasOpenings() );
		list.add( getIsConnectionRealization() );
		list.add( getProvidesBoundaries() );
		list.add( getConnectedFrom() );
		list.add( getContainedInStructure() );
		list.add( getHasCoverings() );
		list.add( getHasSurfaceFeatures() );

		return list;
	}

	public void setPredefinedType( IFCGEOTECHNICALSTRATUMTYPEENUM newValue )
	{
		predefinedType = newValue;
	}

	public IFCGEOTECHNICALSTRATUMTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
