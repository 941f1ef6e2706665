/*
 * A real-valued warping constant measure, built empty, from text or from a double, with all
 * handling left to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCWARPINGCONSTANTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
	public IFCWARPINGCONSTANTMEASURE()
	{
	}

	public IFCWARPINGCONSTANTMEASURE(String str)
	{
		super(str);
	}

	public IFCWARPINGCONSTANTMEASURE(double value)
	{
		super(value);
	}
}
