/*
 * Typed real number for luminous flux, usable as a derived measure value and built empty, from
 * text or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCLUMINOUSFLUXMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

   public  IFCLUMINOUSFLUXMEASURE() {
   }

   public IFCLUMINOUSFLUXMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCLUMINOUSFLUXMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
