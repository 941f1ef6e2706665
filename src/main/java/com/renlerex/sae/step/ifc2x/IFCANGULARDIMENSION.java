/*
 * Adds no fields of its own: it takes a single contents vector from the constructor or from list
 * position 0, and lists it back with four inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANGULARDIMENSION
extends IFCDIMENSIONCURVEDIRECTEDCALLOUT
{
	public IFCANGULARDIMENSION()
	{}

	public IFCANGULARDIMENSION(
		IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents )
	{
		setContents( contents );
	}

	public void setAllAttributes( List attributes )
	{
		// Reads only position 0, so an empty list throws IndexOutOfBoundsException.
		setContents( (IFCDRAUGHTINGCALLOUTELEMENT_VECTOR)attributes.get( 0 ) );
	}

	public List getAllAttributes()
	{
		List vec = new ArrayList();

		vec.add( getContents() );
		vec.add( getLayerAssignments() );
		vec.add( getStyledByItem() );
		vec.add( getIsRelatedFromCallout() );
		vec.add( getIsRelatedToCallout() );

		return vec;
	}
}
