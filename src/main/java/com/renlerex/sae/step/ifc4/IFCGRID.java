/*
 * Describes a grid positioning element: three lists of axes plus a grid type, on top of seven
 * inherited product attributes. Data enters through the full constructor or setAllAttributes, both
 * routed through the same setters, and leaves through getAllAttributes or the individual getters.
 * The axis getters never return null; an unset list reads as an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCGRID extends IFCPOSITIONINGELEMENT
{
	/**
	 * Null means unset. The getters turn it into an immutable empty list, so a caller adding to an
	 * unset axis list gets UnsupportedOperationException.
	 */
	protected List<IFCGRIDAXIS> uAxes = null;

	protected List<IFCGRIDAXIS> vAxes = null;

	protected List<IFCGRIDAXIS> wAxes = null;

	protected IFCGRIDTYPEENUM predefinedType;

	// Constructors
	public IFCGRID()
	{
	}

	public IFCGRID( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, List<IFCGRIDAXIS> uAxes, List<IFCGRIDAXIS> vAxes, List<IFCGRIDAXIS> wAxes, IFCGRIDTYPEENUM predefinedType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setUAxes( uAxes );
		setVAxes( vAxes );
		setWAxes( wAxes );
		setPredefinedType( predefinedType );
	}

	// Inherited methods from SuperRoot
	@Override
	public void setAllAttributes( List attributes )
	{
		// Needs at least eleven entries. Positions 7 to 9 are cast to a raw List, so a list with
		// the wrong element type is accepted here and fails only when one of its elements is later
		// used as IFCGRIDAXIS.
		setGlobalId( (IFCGLOBALLYUNIQUEID )attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY )attributes.get( 1 ) );
		setName( (IFCLABEL )attributes.get( 2 ) );
		setDescription( (IFCTEXT )attributes.get( 3 ) );
		setObjectType( (IFCLABEL )attributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT )attributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION )attributes.get( 6 ) );
		setUAxes( (List )attributes.get( 7 ) );
		setVAxes( (List )attributes.get( 8 ) );
		setWAxes( (List )attributes.get( 9 ) );
		setPredefinedType( (IFCGRIDTYPEENUM )attributes.get( 10 ) );
	}

	/**
	 * Returns 27 entries in a new list: the eleven attributes that setAllAttributes reads, at the
	 * same positions, then 16 values from inherited getters.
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
		list.add( getUAxes() );
		list.add( getVAxes() );
		list.add( getWAxes() );
		list.add( getPredefinedType() );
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
		list.add( getContainedInStructure() );
		list.add( getPositions() );

		return list;
	}

	public void setUAxes( List<IFCGRIDAXIS> newValue )
	{
		// Stores the caller's list itself, so later changes to that list show through getUAxes.
		// Passing null makes the getter fall back to the empty list again.
		uAxes = newValue;
	}

	public List<IFCGRIDAXIS> getUAxes()
	{
		if ( uAxes == null )
			return Collections.emptyList();
		return uAxes;
	}

	public void setVAxes( List<IFCGRIDAXIS> newValue )
	{
		vAxes = newValue;
	}

	public List<IFCGRIDAXIS> getVAxes()
	{
		if ( vAxes == null )
			return Collections.emptyList();
		return vAxes;
	}

	public void setWAxes( List<IFCGRIDAXIS> newValue )
	{
		wAxes = newValue;
	}

	public List<IFCGRIDAXIS> getWAxes()
	{
		if ( wAxes == null )
			return Collections.emptyList();
		return wAxes;
	}

	public void setPredefinedType( IFCGRIDTYPEENUM newValue )
	{
		predefinedType = newValue;
	}

	public IFCGRIDTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
