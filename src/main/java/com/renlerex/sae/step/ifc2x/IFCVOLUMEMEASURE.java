/*
 * A real number typed as a volume measure, built empty, from text or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCVOLUMEMEASURE extends REAL  implements IFCMEASUREVALUE
{
	public IFCVOLUMEMEASURE(){super();}
	public IFCVOLUMEMEASURE(String value){super(value);}
	public IFCVOLUMEMEASURE(double value){super(value);}

}
