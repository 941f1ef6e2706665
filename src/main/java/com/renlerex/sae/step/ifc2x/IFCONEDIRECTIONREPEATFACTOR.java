/*
 * Wraps one vector as a repeat factor. Because it implements IFCHATCHLINEDISTANCESELECT, it can be
 * stored wherever that selection type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCONEDIRECTIONREPEATFACTOR extends IFCGEOMETRICREPRESENTATIONITEM implements IFCHATCHLINEDISTANCESELECT
{
	public IFCONEDIRECTIONREPEATFACTOR()
	{
	}

	public IFCONEDIRECTIONREPEATFACTOR(IFCVECTOR aRepeatFactor)
	{
		setRepeatFactor(aRepeatFactor);
	}

	public void setAllAttributes(List attvalues)
	{
		setRepeatFactor((IFCVECTOR) (attvalues.get(0)));
	}

	/**
	 * The repeat factor sits at index 0, the same position setAllAttributes reads, followed by two
	 * inherited values.
	 */
	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getRepeatFactor());
		retlist.add(getLayerAssignments());
		retlist.add(getStyledByItem());
		return retlist;
	}


	protected IFCVECTOR repeatFactor;

	public void setRepeatFactor(IFCVECTOR aRepeatFactor)
	{this.repeatFactor = aRepeatFactor;}
	public IFCVECTOR getRepeatFactor()
	{return this.repeatFactor;
	}
}
