package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Arc segment. It adds radius and turning direction to the inherited start point, start direction
 * and length.
 */
public class IFCCIRCULARARCSEGMENT2D extends IFCCURVESEGMENT2D
{
	protected IFCPOSITIVELENGTHMEASURE radius; 
	/**
	 * An IFCBOOLEAN object rather than a primitive, so it stays null until set.
	 */
	protected IFCBOOLEAN isCCW; 
	

	public IFCCIRCULARARCSEGMENT2D()
	{}

	public IFCCIRCULARARCSEGMENT2D( IFCCARTESIANPOINT _startPoint, 
		IFCPLANEANGLEMEASURE _startDirection, 
		IFCPOSITIVELENGTHMEASURE _segmentLength, 
		IFCPOSITIVELENGTHMEASURE _radius, 
		IFCBOOLEAN _isCCW )
	{
		setStartPoint( _startPoint );
		setStartDirection( _startDirection );
		setSegmentLength( _segmentLength );
		setRadius( _radius );
		setIsCCW( _isCCW );
	}

	/**
	 * StartPoint, StartDirection, SegmentLength, Radius and IsCCW sit at 0 to 4. Dim is not read.
	 */
	public void setAllAttributes( List _attributes )
	{
		setStartPoint( (IFCCARTESIANPOINT) _attributes.get( 0 ) );
		setStartDirection( (IFCPLANEANGLEMEASURE) _attributes.get( 1 ) );
		setSegmentLength( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 2 ) );
		setRadius( (IFCPOSITIVELENGTHMEASURE) _attributes.get( 3 ) );
		setIsCCW( (IFCBOOLEAN) _attributes.get( 4 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		// Dim is prepended, so direct attributes sit one index later than in setAllAttributes:
		// IsCCW is 5 here but 4 there.
		attributes.add( getDim() );
		attributes.add( getStartPoint() );
		attributes.add( getStartDirection() );
		attributes.add( getSegmentLength() );
		attributes.add( getRadius() );
		attributes.add( getIsCCW() );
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
	/**
	 * Sets the value of the 'Is CCW' attribute.		 
	 * @param _isCCW The isCCW to set
	 */
	public void setIsCCW( IFCBOOLEAN _isCCW)
	{
		isCCW = _isCCW;
	}

	/**
	 * @return One IFCBOOLEAN
	 */
	public IFCBOOLEAN getIsCCW()
	{
		return isCCW;
	}
}
