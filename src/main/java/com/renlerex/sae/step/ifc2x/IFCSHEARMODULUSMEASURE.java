/*
 * Wraps a real-number value, given as text or as a double, typed as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSHEARMODULUSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
	public IFCSHEARMODULUSMEASURE () {}

	public IFCSHEARMODULUSMEASURE (String value) {super(value);}
	public IFCSHEARMODULUSMEASURE (double value) {super(value);}

	}
