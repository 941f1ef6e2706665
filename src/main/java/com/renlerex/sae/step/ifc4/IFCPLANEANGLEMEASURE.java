/*
 * Wraps a real number as a plane angle measure, usable wherever the bending-parameter or
 * measure-value selects are accepted.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * An angular measure in the plane.
 */
public class IFCPLANEANGLEMEASURE extends REAL implements IFCBENDINGPARAMETERSELECT, IFCMEASUREVALUE
{


	public IFCPLANEANGLEMEASURE()
	{
		super();
	}

	public IFCPLANEANGLEMEASURE(String value)
	{
		super(value);
	}

	public IFCPLANEANGLEMEASURE(double value)
	{
		super(value);
	}

}
