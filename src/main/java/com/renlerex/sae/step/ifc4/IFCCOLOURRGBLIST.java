/*
 * Holds a list of colour rows, each a list of normalised ratio measures, as one positional
 * attribute.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IfcColourRgbList holds a list of RGB colour values.
 */
public class IFCCOLOURRGBLIST extends IFCPRESENTATIONITEM
{
	protected List<List<IFCNORMALISEDRATIOMEASURE>> colourList = null;

	public IFCCOLOURRGBLIST()
	{
		// Do nothing
	}

	public IFCCOLOURRGBLIST( List<List<IFCNORMALISEDRATIOMEASURE>> colourList )
	{
		setColourList( colourList );
	}

	public void setAllAttributes( List object )
	{
		setColourList( ( List<List<IFCNORMALISEDRATIOMEASURE>> )object.get( 0 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getColourList() );
		return ret;
	}

	public void setColourList( List<List<IFCNORMALISEDRATIOMEASURE>> colourList )
	{
		this.colourList = colourList;
	}

	public List<List<IFCNORMALISEDRATIOMEASURE>> getColourList()
	{
		// An unset field yields Collections.emptyList(), which is immutable, so adding to it
		// throws UnsupportedOperationException. A set list is returned as the same reference, not
		// a copy.
		if( colourList == null )
		{
			return Collections.emptyList();
		}
		return this.colourList;
	}
}
