/*
 * Wraps a real value as a derived measure; both constructors pass their string or double straight
 * to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCAPACITANCEMEASURE  extends REAL  implements IFCDERIVEDMEASUREVALUE 
{

  public IFCELECTRICCAPACITANCEMEASURE()
  {
  }

  public IFCELECTRICCAPACITANCEMEASURE(String value)
  {
  	super(value);
  }

  public IFCELECTRICCAPACITANCEMEASURE(double value)
  {
  	super(value);
  }


}
