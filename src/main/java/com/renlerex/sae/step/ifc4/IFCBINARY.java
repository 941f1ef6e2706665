/*
 * Wraps a binary value given as a string and marks it usable wherever a simple value is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.BINARY;

public class IFCBINARY extends BINARY 
  implements IFCSIMPLEVALUE {

	public IFCBINARY()
	{
		super();
	}

	public IFCBINARY(String value)
	{
		super(value);
	}
}
