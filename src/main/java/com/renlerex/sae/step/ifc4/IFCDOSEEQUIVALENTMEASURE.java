/*
 * Dose equivalent measure built on REAL, created empty, from a String or from a double, and usable
 * as IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCDOSEEQUIVALENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
   public IFCDOSEEQUIVALENTMEASURE()
   {
   }

   public IFCDOSEEQUIVALENTMEASURE(String s)
   {
      super(s);
   }

   public IFCDOSEEQUIVALENTMEASURE(double d)
   {
      super(d);
   }

}
