/*
 * A REAL marked as IFCDERIVEDMEASUREVALUE; each constructor passes its string or double straight
 * to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCCURVATUREMEASURE
	extends REAL
	implements IFCDERIVEDMEASUREVALUE
{
	public IFCCURVATUREMEASURE()
	{
	}

	public IFCCURVATUREMEASURE(String value)
	{
		super(value);
	}

	public IFCCURVATUREMEASURE(double value)
	{
		super(value);
	}
}
