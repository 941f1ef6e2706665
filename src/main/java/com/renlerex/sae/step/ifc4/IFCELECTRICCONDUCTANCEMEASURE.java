/*
 * Wraps a real value as a derived measure; both constructors pass their string or double straight
 * to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCONDUCTANCEMEASURE  extends REAL  implements IFCDERIVEDMEASUREVALUE 
{

  public IFCELECTRICCONDUCTANCEMEASURE()
  {
  }

  public IFCELECTRICCONDUCTANCEMEASURE(String value)
  {
  	super(value);
  }

  public IFCELECTRICCONDUCTANCEMEASURE(double value)
  {
  	super(value);
  }


}
