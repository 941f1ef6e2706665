package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCIRCLE extends IFCCONIC
{
	protected IFCPOSITIVELENGTHMEASURE radius; 
	

	public IFCCIRCLE()
	{}

	public IFCCIRCLE( IFCAXIS2PLACEMENT _position, 
		IFCPOSITIVELENGTHMEASURE _radius )
	{
		setPosition( _position );
		setRadius( _radius );
	}

	/**
	 * Position is index 0 and Radius is index 1. Dim is not read.
	 */
	public void setAllAttributes( List _attributes )
	{
		setPosition( (IFCAXIS2PLACEMENT) _attributes.get( 0 ) );
		setRadius( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 1 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		// Dim comes first here, so each direct attribute sits one index later than in
		// setAllAttributes: Radius is 2 here but 1 there.
		attributes.add( getDim() );
		attributes.add( getPosition() );
		attributes.add( getRadius() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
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
