/*
 * Holds a name plus red, green and blue components and exposes them as the four-entry list [name,
 * red, green, blue]. The name is stored through the setName inherited from IFCCOLOURSPECIFICATION.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcColourRgb is used to define colours based on the RGB model.
 */
public class IFCCOLOURRGB extends IFCCOLOURSPECIFICATION implements IFCCOLOURORFACTOR
{
	/**
	 * The setters store whatever they receive, including null, with no range check on the
	 * component values.
	 */
	protected IFCNORMALISEDRATIOMEASURE red;
	protected IFCNORMALISEDRATIOMEASURE green;
	protected IFCNORMALISEDRATIOMEASURE blue;

	public IFCCOLOURRGB()
	{
		// Do nothing
	}

	public IFCCOLOURRGB( IFCLABEL name, IFCNORMALISEDRATIOMEASURE red, IFCNORMALISEDRATIOMEASURE green, IFCNORMALISEDRATIOMEASURE blue)
	{
		setName( name );
		setRed( red );
		setGreen( green );
		setBlue( blue );
	}

	/**
	 * Reads indices 0 to 3 in the order getAllAttributes writes them, so output of one can be fed
	 * to the other. This replaces the superclass version, which reads only the name.
	 */
	public void setAllAttributes( List object )
	{
		setName( ( IFCLABEL )object.get( 0 ) );
		setRed( ( IFCNORMALISEDRATIOMEASURE )object.get( 1 ) );
		setGreen( ( IFCNORMALISEDRATIOMEASURE )object.get( 2 ) );
		setBlue( ( IFCNORMALISEDRATIOMEASURE )object.get( 3 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getName() );
		ret.add( getRed() );
		ret.add( getGreen() );
		ret.add( getBlue() );
		return ret;
	}

	public void setRed( IFCNORMALISEDRATIOMEASURE red )
	{
		this.red = red;
	}

	public IFCNORMALISEDRATIOMEASURE getRed()
	{
		return this.red;
	}

	public void setGreen( IFCNORMALISEDRATIOMEASURE green )
	{
		this.green = green;
	}

	public IFCNORMALISEDRATIOMEASURE getGreen()
	{
		return this.green;
	}

	public void setBlue( IFCNORMALISEDRATIOMEASURE blue )
	{
		this.blue = blue;
	}

	public IFCNORMALISEDRATIOMEASURE getBlue()
	{
		return this.blue;
	}
}
