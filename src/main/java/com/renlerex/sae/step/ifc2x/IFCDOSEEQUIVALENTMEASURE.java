/*
 * A real-valued measure that adds nothing to REAL except constructors for no value, a string or a
 * double, and tags itself as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCDOSEEQUIVALENTMEASURE
  extends REAL
  implements IFCDERIVEDMEASUREVALUE
{
  public IFCDOSEEQUIVALENTMEASURE()
  {
    super();
  }

  public IFCDOSEEQUIVALENTMEASURE(String aString)
  {
    super(aString);
  }

  public IFCDOSEEQUIVALENTMEASURE(double aDouble)
  {
    super(aDouble);
  }
}
