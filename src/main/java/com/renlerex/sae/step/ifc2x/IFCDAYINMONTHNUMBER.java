/*
 * Integer value type whose text constructor passes the string unchanged to INTEGER.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCDAYINMONTHNUMBER extends INTEGER
{
	public IFCDAYINMONTHNUMBER()
	{
		
	}

public IFCDAYINMONTHNUMBER(String LineForVector)
{
	super(LineForVector);

}

	
}
