package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCIRCLEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
	protected IFCPOSITIVELENGTHMEASURE radius; 
	

	public IFCCIRCLEPROFILEDEF()
	{}

	public IFCCIRCLEPROFILEDEF( IFCPROFILETYPEENUM _profileType, 
		IFCLABEL _profileName, 
		IFCAXIS2PLACEMENT2D _position, 
		IFCPOSITIVELENGTHMEASURE _radius )
	{
		setProfileType( _profileType );
		setProfileName( _profileName );
		setPosition( _position );
		setRadius( _radius );
	}

	/**
	 * ProfileType, ProfileName, Position and Radius sit at 0 to 3. IFCCIRCLEHOLLOWPROFILEDEF
	 * repeats this order and appends at 4, so the two must change together.
	 */
	public void setAllAttributes( List _attributes )
	{
		setProfileType( (IFCPROFILETYPEENUM) _attributes.get( 0 ) );
		setProfileName( (IFCLABEL) _attributes.get( 1 ) );
		setPosition( (IFCAXIS2PLACEMENT2D) _attributes.get( 2 ) );
		setRadius( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 3 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		// Direct attributes keep their setAllAttributes indices, and the two inverse ones follow
		// at 4 and 5.
		List attributes = new ArrayList();
		attributes.add( getProfileType() );
		attributes.add( getProfileName() );
		attributes.add( getPosition() );
		attributes.add( getRadius() );
		attributes.add( getHasExternalReference() );
		attributes.add( getHasProperties() );
		return attributes;
	}
	
	/**
	 * Sets the value of the 'Radius' attribute.		 
	 * @param _radius The radius to set
	 */
	public void setRadius( IFCPOSITIVELENGTHMEASURE _radius)
	{
		radius = _radius;
	}

	/**
	 * @return One IFCPOSITIVELENGTHMEASURE
	 */
	public IFCPOSITIVELENGTHMEASURE getRadius()
	{
		return radius;
	}
}
