/*
 * Places an object at a virtual grid intersection, with a reference direction typed by an
 * interface; the placement it is relative to goes through the inherited setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGRIDPLACEMENT extends IFCOBJECTPLACEMENT
{
	protected IFCVIRTUALGRIDINTERSECTION placementLocation;

	/**
	 * Can hold any class implementing IFCGRIDPLACEMENTDIRECTIONSELECT, and stays null until set.
	 */
	protected IFCGRIDPLACEMENTDIRECTIONSELECT placementRefDirection;

	// Constructors
	public IFCGRIDPLACEMENT()
	{
	}

	public IFCGRIDPLACEMENT( IFCOBJECTPLACEMENT placementRelTo, IFCVIRTUALGRIDINTERSECTION placementLocation, IFCGRIDPLACEMENTDIRECTIONSELECT placementRefDirection )
	{
		setPlacementRelTo( placementRelTo );
		setPlacementLocation( placementLocation );
		setPlacementRefDirection( placementRefDirection );
	}

	// Inherited methods from ObjectPlacement
	@Override
	public void setAllAttributes( List attributes )
	{
		// Needs at least three entries. Position 2 must implement the direction interface, or the
		// cast throws ClassCastException.
		setPlacementRelTo( (IFCOBJECTPLACEMENT )attributes.get( 0 ) );
		setPlacementLocation( (IFCVIRTUALGRIDINTERSECTION )attributes.get( 1 ) );
		setPlacementRefDirection( (IFCGRIDPLACEMENTDIRECTIONSELECT )attributes.get( 2 ) );
	}

	/**
	 * Returns five entries: the three attributes that setAllAttributes reads, at the same
	 * positions, then two values from inherited getters.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getPlacementRelTo() );
		list.add( getPlacementLocation() );
		list.add( getPlacementRefDirection() );
		list.add( getPlacesObject() );
		list.add( getReferencedByPlacements() );

		return list;
	}

	public void setPlacementLocation( IFCVIRTUALGRIDINTERSECTION newValue )
	{
		placementLocation = newValue;
	}

	public IFCVIRTUALGRIDINTERSECTION getPlacementLocation()
	{
		return placementLocation;
	}

	public void setPlacementRefDirection( IFCGRIDPLACEMENTDIRECTIONSELECT newValue )
	{
		placementRefDirection = newValue;
	}

	public IFCGRIDPLACEMENTDIRECTIONSELECT getPlacementRefDirection()
	{
		return placementRefDirection;
	}
}
