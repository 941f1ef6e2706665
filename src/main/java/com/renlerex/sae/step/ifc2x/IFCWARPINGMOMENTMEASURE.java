/*
 * A real-valued warping moment measure, built empty, from text or from a double, with all handling
 * left to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCWARPINGMOMENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
	public IFCWARPINGMOMENTMEASURE()
	{
	}

	public IFCWARPINGMOMENTMEASURE(String str)
	{
		super(str);
	}

	public IFCWARPINGMOMENTMEASURE(double value)
	{
		super(value);
	}
}
