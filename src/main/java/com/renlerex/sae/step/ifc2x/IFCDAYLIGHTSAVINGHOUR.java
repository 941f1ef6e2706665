/*
 * Distinct integer type whose String constructor hands the text unchanged to INTEGER's
 * constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCDAYLIGHTSAVINGHOUR extends INTEGER
{
	public IFCDAYLIGHTSAVINGHOUR()
	{
		
	}

public IFCDAYLIGHTSAVINGHOUR(String LineForVector)
{
	super(LineForVector);

}

	
}
