/*
 * Holds global id, owner history, name, description, object type, placement, representation and
 * long name, and maps them to and from positional lists. setAllAttributes reads positions 0 to 7
 * in that order. getAllAttributes writes the same eight first, then appends nineteen relationship
 * values from inherited getters, giving 27 entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTERNALSPATIALSTRUCTUREELEMENT extends IFCSPATIALELEMENT
{
	
	/**
	 * Leaves every attribute unset, so values have to come later from the setters or from
	 * setAllAttributes.
	 */
	public IFCEXTERNALSPATIALSTRUCTUREELEMENT(){}
	
	public IFCEXTERNALSPATIALSTRUCTUREELEMENT( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCLABEL longName )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setLongName( longName );
	}
	
	@Override
	public void setAllAttributes( List attributes )
	{
		// Entries after position 7 are ignored. A list shorter than eight throws
		// IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException.
		setGlobalId( ( IFCGLOBALLYUNIQUEID )attributes.get( 0 ) );
		setOwnerHistory( ( IFCOWNERHISTORY )attributes.get( 1 ) );
		setName( ( IFCLABEL )attributes.get( 2 ) );
		setDescription( ( IFCTEXT )attributes.get( 3 ) );
		setObjectType( ( IFCLABEL )attributes.get( 4 ) );
		setObjectPlacement( ( IFCOBJECTPLACEMENT )attributes.get( 5 ) );
		setRepresentation( ( IFCPRODUCTREPRESENTATION )attributes.get( 6 ) );
		setLongName( ( IFCLABEL )attributes.get( 7 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getGlobalId() );
		attributes.add( getOwnerHistory() );
		attributes.add( getName() );
		attributes.add( getDescription() );
		attributes.add( getObjectType() );
		attributes.add( getObjectPlacement() );
		attributes.add( getRepresentation() );
		attributes.add( getLongName() );
		// From here on the entries are inherited relationship values that setAllAttributes never
		// reads, so reordering them changes only this output.
		attributes.add( getHasAssignments() );
		attributes.add( getNests() );
		attributes.add( getIsNestedBy() );
		attributes.add( getHasContext() );
		attributes.add( getIsDecomposedBy() );
		attributes.add( getDecomposes() );
		attributes.add( getHasAssociations() );
		attributes.add( getIsDeclaredBy() );
		attributes.add( getDeclares() );
		attributes.add( getIsTypedBy() );
		attributes.add( getIsDefinedBy() );
		attributes.add( getReferencedBy() );
		attributes.add( getPositionedRelativeTo() );
		attributes.add( getReferencedInStructures() );
		attributes.add( getContainsElements() );
		attributes.add( getServicedBySystems() );
		attributes.add( getReferencesElements() );
		attributes.add( getIsInterferedByElements() );
		attributes.add( getInterferesElements() );
		return( attributes );
	}
	
}
