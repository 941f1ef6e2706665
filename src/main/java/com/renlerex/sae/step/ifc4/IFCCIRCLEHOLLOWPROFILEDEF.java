package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Hollow circle profile: the inherited radius plus a wall thickness.
 */
public class IFCCIRCLEHOLLOWPROFILEDEF extends IFCCIRCLEPROFILEDEF
{
	protected IFCPOSITIVELENGTHMEASURE wallThickness; 
	

	public IFCCIRCLEHOLLOWPROFILEDEF()
	{}

	public IFCCIRCLEHOLLOWPROFILEDEF( IFCPROFILETYPEENUM _profileType, 
		IFCLABEL _profileName, 
		IFCAXIS2PLACEMENT2D _position, 
		IFCPOSITIVELENGTHMEASURE _radius, 
		IFCPOSITIVELENGTHMEASURE _wallThickness )
	{
		setProfileType( _profileType );
		setProfileName( _profileName );
		setPosition( _position );
		setRadius( _radius );
		setWallThickness( _wallThickness );
	}

	/**
	 * Indices 0 to 3 repeat the parent profile's order, and WallThickness is appended at 4. A list
	 * with fewer than five entries throws IndexOutOfBoundsException.
	 */
	public void setAllAttributes( List _attributes )
	{
		setProfileType( (IFCPROFILETYPEENUM) _attributes.get( 0 ) );
		setProfileName( (IFCLABEL) _attributes.get( 1 ) );
		setPosition( (IFCAXIS2PLACEMENT2D) _attributes.get( 2 ) );
		setRadius( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 3 ) );
		setWallThickness( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 4 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		// Indices 0 to 4 match setAllAttributes, followed by the two inherited inverse attributes.
		List attributes = new ArrayList();
		attributes.add( getProfileType() );
		attributes.add( getProfileName() );
		attributes.add( getPosition() );
		attributes.add( getRadius() );
		attributes.add( getWallThickness() );
		attributes.add( getHasExternalReference() );
		attributes.add( getHasProperties() );
		return attributes;
	}
	
	/**
	 * Sets the value of the 'Wall Thickness' attribute.		 
	 * @param _wallThickness The wallThickness to set
	 */
	public void setWallThickness( IFCPOSITIVELENGTHMEASURE _wallThickness)
	{
		wallThickness = _wallThickness;
	}

	/**
	 * @return One IFCPOSITIVELENGTHMEASURE
	 */
	public IFCPOSITIVELENGTHMEASURE getWallThickness()
	{
		return wallThickness;
	}
}
