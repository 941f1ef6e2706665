/*
 * Typed real number for magnetic flux, usable as a derived measure value and built empty, from
 * text or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCMAGNETICFLUXMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

   public  IFCMAGNETICFLUXMEASURE() {
   }

   public IFCMAGNETICFLUXMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCMAGNETICFLUXMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
