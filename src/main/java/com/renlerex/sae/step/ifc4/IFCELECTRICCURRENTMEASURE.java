/*
 * Wraps a real value as a plain IFCMEASUREVALUE rather than a derived one, delegating both
 * constructors to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCURRENTMEASURE  extends REAL  implements IFCMEASUREVALUE 
{

  public IFCELECTRICCURRENTMEASURE()
  {
  }

  public IFCELECTRICCURRENTMEASURE(String value)
  {
  	super(value);
  }

  public IFCELECTRICCURRENTMEASURE(double value)
  {
  	super(value);
  }


}
