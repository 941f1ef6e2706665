package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcClothoid defines a special class of a spiral curve, in which the radius r varies reciprocally
 * with the length l along the spiral. The ClothoidConstant is equal to radius r at the end of the
 * spiral multiplied by the length l and corresponds therefore also to the square of the geometrical
 * mean A of r and l, i.e. c= A 2 = r * l.
 */
public class IFCCLOTHOID extends IFCSPIRAL
{
	/**
	 * Worked example: an end radius of 50 and a length of 100 give a constant of 5000, so A is
	 * about 70.7.
	 */
	protected IFCLENGTHMEASURE clothoidConstant;

	public IFCCLOTHOID()
	{
		// Do nothing
	}

	public IFCCLOTHOID( IFCAXIS2PLACEMENT position, IFCLENGTHMEASURE clothoidConstant)
	{
		setPosition( position );
		setClothoidConstant( clothoidConstant );
	}

	public void setAllAttributes( List object )
	{
		setPosition( ( IFCAXIS2PLACEMENT )object.get( 0 ) );
		setClothoidConstant( ( IFCLENGTHMEASURE )object.get( 1 ) );
	}

	/**
	 * Index 0 here is getDim(), so position and constant sit at 1 and 2. That is one later than
	 * where setAllAttributes reads them.
	 */
	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getDim() );
		ret.add( getPosition() );
		ret.add( getClothoidConstant() );
		ret.add( getLayerAssignment() );
		ret.add( getStyledByItem() );
		return ret;
	}

	public void setClothoidConstant( IFCLENGTHMEASURE clothoidConstant )
	{
		this.clothoidConstant = clothoidConstant;
	}

	public IFCLENGTHMEASURE getClothoidConstant()
	{
		return this.clothoidConstant;
	}
}
