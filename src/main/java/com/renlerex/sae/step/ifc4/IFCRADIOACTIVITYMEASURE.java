/*
 * Wraps a real number as a derived measure, and all three constructors delegate storage to the
 * real-number base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCRADIOACTIVITYMEASURE extends REAL implements
        IFCDERIVEDMEASUREVALUE
{
	public IFCRADIOACTIVITYMEASURE()
	{
	}

	public IFCRADIOACTIVITYMEASURE(String value)
	{
		super(value);
	}

	public IFCRADIOACTIVITYMEASURE(double value)
	{
		super(value);
	}
}
