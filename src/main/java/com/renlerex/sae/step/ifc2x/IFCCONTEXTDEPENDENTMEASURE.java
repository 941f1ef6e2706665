/*
 * A real-number measure value whose constructors pass a string or a double straight to the REAL
 * base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCCONTEXTDEPENDENTMEASURE extends REAL implements IFCMEASUREVALUE
{

	public IFCCONTEXTDEPENDENTMEASURE()
	{
	}

	public IFCCONTEXTDEPENDENTMEASURE(String s)
	{
		super(s);
	}

	public IFCCONTEXTDEPENDENTMEASURE(double d)
	{
		super(d);
	}
}
