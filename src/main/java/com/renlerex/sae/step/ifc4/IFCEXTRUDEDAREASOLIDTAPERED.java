/*
 * Adds an end profile to the inherited profile, placement, direction and depth. setAllAttributes
 * reads five values at positions 0 to 4, with the end profile last. getAllAttributes yields eight
 * entries starting with getDim(), so the end profile lands at position 5 and layer assignment and
 * styling at 6 and 7.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTRUDEDAREASOLIDTAPERED extends IFCEXTRUDEDAREASOLID
{
	
	public IFCEXTRUDEDAREASOLIDTAPERED(){}
	
	public IFCEXTRUDEDAREASOLIDTAPERED( IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCDIRECTION extrudedDirection, IFCPOSITIVELENGTHMEASURE depth, IFCPROFILEDEF endSweptArea )
	{
		setSweptArea( sweptArea );
		setPosition( position );
		setExtrudedDirection( extrudedDirection );
		setDepth( depth );
		setEndSweptArea( endSweptArea );
	}
	
	@Override
	public void setAllAttributes( List attributes )
	{
		setSweptArea( ( IFCPROFILEDEF )attributes.get( 0 ) );
		setPosition( ( IFCAXIS2PLACEMENT3D )attributes.get( 1 ) );
		setExtrudedDirection( ( IFCDIRECTION )attributes.get( 2 ) );
		setDepth( ( IFCPOSITIVELENGTHMEASURE )attributes.get( 3 ) );
		setEndSweptArea( ( IFCPROFILEDEF )attributes.get( 4 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getDim() );
		attributes.add( getSweptArea() );
		attributes.add( getPosition() );
		attributes.add( getExtrudedDirection() );
		attributes.add( getDepth() );
		attributes.add( getEndSweptArea() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
	public void setEndSweptArea( IFCPROFILEDEF endSweptArea )
	{
		this.endSweptArea = endSweptArea;
	}
	
	public IFCPROFILEDEF getEndSweptArea()
	{
		return( this.endSweptArea );
	}
	
	
	/**
	 * Null until set. getEndSweptArea returns it as stored, with no empty default.
	 */
	protected IFCPROFILEDEF endSweptArea;
}
