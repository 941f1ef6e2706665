/*
 * Typed real number for magnetic flux density, usable as a derived measure value and built empty,
 * from text or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCMAGNETICFLUXDENSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

   public  IFCMAGNETICFLUXDENSITYMEASURE() {
   }

   public IFCMAGNETICFLUXDENSITYMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCMAGNETICFLUXDENSITYMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
