/*
 * Stores the eight values of its spatial-structure superclass plus a predefined type enum and a
 * list of space boundaries. The constructor and setAllAttributes set the nine explicit values in
 * one fixed order. getAllAttributes returns those nine, then nineteen relationship values read
 * through inherited getters, then the boundary list. Because setAllAttributes reads only the first
 * nine positions, the boundary list can be set only through setBoundedBy.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCEXTERNALSPATIALELEMENT extends IFCEXTERNALSPATIALSTRUCTUREELEMENT implements IFCSPACEBOUNDARYSELECT
{
	protected IFCEXTERNALSPATIALELEMENTTYPEENUM 		predefinedType;
	/**
	 * Neither constructor nor setAllAttributes touches this field, so it stays null until
	 * setBoundedBy is called.
	 */
	protected List<IFCRELSPACEBOUNDARY> 						boundedBy = null;
	
	public IFCEXTERNALSPATIALELEMENT(){}
	
	public IFCEXTERNALSPATIALELEMENT( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCLABEL longName, IFCEXTERNALSPATIALELEMENTTYPEENUM predefinedType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setLongName( longName );
		setPredefinedType( predefinedType );
	}
	
	@Override
	public void setAllAttributes( List attributes )
	{
		// Position 8 must hold the type enum. Entries after 8 are ignored, so a full list from
		// getAllAttributes can be passed back and only its first nine values are applied.
		setGlobalId( ( IFCGLOBALLYUNIQUEID )attributes.get( 0 ) );
		setOwnerHistory( ( IFCOWNERHISTORY )attributes.get( 1 ) );
		setName( ( IFCLABEL )attributes.get( 2 ) );
		setDescription( ( IFCTEXT )attributes.get( 3 ) );
		setObjectType( ( IFCLABEL )attributes.get( 4 ) );
		setObjectPlacement( ( IFCOBJECTPLACEMENT )attributes.get( 5 ) );
		setRepresentation( ( IFCPRODUCTREPRESENTATION )attributes.get( 6 ) );
		setLongName( ( IFCLABEL )attributes.get( 7 ) );
		setPredefinedType( ( IFCEXTERNALSPATIALELEMENTTYPEENUM )attributes.get( 8 ) );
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
		attributes.add( getPredefinedType() );
		// Positions 9 to 27 hold the inherited relationship values in the order shown and position
		// 28 holds getBoundedBy, so the list always has 29 entries.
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
		attributes.add( getBoundedBy() );
		return( attributes );
	}
	
	public void setPredefinedType( IFCEXTERNALSPATIALELEMENTTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCEXTERNALSPATIALELEMENTTYPEENUM getPredefinedType()
	{
		return( this.predefinedType );
	}
	
	public void setBoundedBy( List<IFCRELSPACEBOUNDARY> boundedBy )
	{
		this.boundedBy = boundedBy;
	}
	
	public List<IFCRELSPACEBOUNDARY> getBoundedBy()
	{
		// Returns the immutable empty list instead of null, so a freshly built element reports no
		// boundaries.
		if( this.boundedBy == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return boundedBy;
		}
	}
	
}
