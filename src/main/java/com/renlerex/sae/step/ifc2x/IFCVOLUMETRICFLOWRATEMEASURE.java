/*
 * A real number typed as a volumetric flow rate and usable as a derived measure value; it is built
 * empty, from text or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCVOLUMETRICFLOWRATEMEASURE extends REAL  implements IFCDERIVEDMEASUREVALUE
{
	public IFCVOLUMETRICFLOWRATEMEASURE(){super();}
	public IFCVOLUMETRICFLOWRATEMEASURE(String value){super(value);}
	public IFCVOLUMETRICFLOWRATEMEASURE(double value){super(value);}

}
