/*
 * Wraps a real value as a derived measure; both constructors pass their string or double to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCHARGEMEASURE  extends REAL  implements IFCDERIVEDMEASUREVALUE 
{

  public IFCELECTRICCHARGEMEASURE()
  {
  }

  public IFCELECTRICCHARGEMEASURE(String value)
  {
  	super(value);
  }

  public IFCELECTRICCHARGEMEASURE(double value)
  {
  	super(value);
  }


}
