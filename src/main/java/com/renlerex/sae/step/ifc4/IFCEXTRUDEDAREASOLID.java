/*
 * Stores a swept profile, its placement, a direction and a depth, with profile and placement held
 * by the superclass. setAllAttributes reads profile, placement, direction and depth at positions 0
 * to 3. getAllAttributes places getDim() first, so each of those four sits one position later in
 * its result.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTRUDEDAREASOLID extends IFCSWEPTAREASOLID
{
	
	public IFCEXTRUDEDAREASOLID(){}
	
	public IFCEXTRUDEDAREASOLID( IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCDIRECTION extrudedDirection, IFCPOSITIVELENGTHMEASURE depth )
	{
		setSweptArea( sweptArea );
		setPosition( position );
		setExtrudedDirection( extrudedDirection );
		setDepth( depth );
	}
	
	@Override
	public void setAllAttributes( List attributes )
	{
		setSweptArea( ( IFCPROFILEDEF )attributes.get( 0 ) );
		setPosition( ( IFCAXIS2PLACEMENT3D )attributes.get( 1 ) );
		setExtrudedDirection( ( IFCDIRECTION )attributes.get( 2 ) );
		setDepth( ( IFCPOSITIVELENGTHMEASURE )attributes.get( 3 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		// Dim occupies position 0 only in this output. Layer assignment and styling follow the
		// depth at positions 5 and 6, and setAllAttributes never reads them.
		attributes.add( getDim() );
		attributes.add( getSweptArea() );
		attributes.add( getPosition() );
		attributes.add( getExtrudedDirection() );
		attributes.add( getDepth() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
	public void setExtrudedDirection( IFCDIRECTION extrudedDirection )
	{
		this.extrudedDirection = extrudedDirection;
	}
	
	public IFCDIRECTION getExtrudedDirection()
	{
		return( this.extrudedDirection );
	}
	
	public void setDepth( IFCPOSITIVELENGTHMEASURE depth )
	{
		this.depth = depth;
	}
	
	public IFCPOSITIVELENGTHMEASURE getDepth()
	{
		return( this.depth );
	}
	
	
	protected IFCDIRECTION extrudedDirection;
	protected IFCPOSITIVELENGTHMEASURE depth;
}
