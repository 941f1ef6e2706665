/*
 * Stores a single name label and exposes it as a one-entry positional list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcColourSpecification is the supertype of the supported colour specification types.
 */
public class IFCCOLOURSPECIFICATION extends IFCPRESENTATIONITEM implements IFCCOLOUR
{
	protected IFCLABEL name;

	public IFCCOLOURSPECIFICATION()
	{
		// Do nothing
	}

	public IFCCOLOURSPECIFICATION( IFCLABEL name )
	{
		setName( name );
	}

	/**
	 * IFCCOLOURRGB overrides this and getAllAttributes with a four-entry layout but reuses setName
	 * and getName from here.
	 */
	public void setAllAttributes( List object )
	{
		setName( ( IFCLABEL )object.get( 0 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getName() );
		return ret;
	}

	public void setName( IFCLABEL name )
	{
		this.name = name;
	}

	public IFCLABEL getName()
	{
		return this.name;
	}
}
