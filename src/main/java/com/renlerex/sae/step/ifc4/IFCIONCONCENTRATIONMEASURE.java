/*
 * Wraps a real number as a derived measure value; each constructor passes nothing, a string or a
 * double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCIONCONCENTRATIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

	public IFCIONCONCENTRATIONMEASURE()
	{
		super();
	}

	public IFCIONCONCENTRATIONMEASURE(String realVal)
	{
		super(realVal);
	}

	public IFCIONCONCENTRATIONMEASURE(double doubleVal)
	{
		super(doubleVal);
	}


} // end public class IFCIONCONCENTRATIONMEASURE
