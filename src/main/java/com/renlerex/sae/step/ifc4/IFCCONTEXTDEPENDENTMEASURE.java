/*
 * Context dependent measure stored as a REAL value; both value constructors simply pass their
 * argument to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCCONTEXTDEPENDENTMEASURE extends REAL implements IFCMEASUREVALUE
{
	// CONSTRUCTORS
	public IFCCONTEXTDEPENDENTMEASURE()
	{
	}

	public IFCCONTEXTDEPENDENTMEASURE(String initialValue)
	{
		super(initialValue);
	}

	public IFCCONTEXTDEPENDENTMEASURE(double initialValue)
	{
		super(initialValue);
	}
}
