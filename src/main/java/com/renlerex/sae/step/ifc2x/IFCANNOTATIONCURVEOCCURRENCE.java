/*
 * Holds one IFCANNOTATIONCURVEOCCURRENCE, taking item, styles and name from the constructor or
 * list positions 0 to 2. getAllAttributes returns those three values plus two inherited values.
 * Implementing IFCDRAUGHTINGCALLOUTELEMENT lets it be passed wherever that type is required.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONCURVEOCCURRENCE
extends IFCANNOTATIONOCCURRENCE
implements IFCDRAUGHTINGCALLOUTELEMENT
{
	public IFCANNOTATIONCURVEOCCURRENCE()
	{}

	public IFCANNOTATIONCURVEOCCURRENCE(
		IFCREPRESENTATIONITEM		item,
		IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR	styles,
		IFCLABEL						name )
	{
		setItem( item );
		setStyles( styles );
		setName( name );
	}

	public void setAllAttributes( List attributes )
	{
		// Needs at least three entries, and each must match its cast or be null.
		setItem( (IFCREPRESENTATIONITEM)attributes.get( 0 ) );
		setStyles( (IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR)attributes.get( 1 ) );
		setName( (IFCLABEL)attributes.get( 2 ) );
	}

	public List getAllAttributes()
	{
		List vec = new ArrayList();

		vec.add( getItem() );
		vec.add( getStyles() );
		vec.add( getName() );
		// The last two entries are output only and are never restored by setAllAttributes.
		vec.add( getLayerAssignments() );
		vec.add( getStyledByItem() );

		return vec;
	}
}
