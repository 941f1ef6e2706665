/*
 * Typed real number for luminous intensity, usable as a measure value and built empty, from text
 * or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCLUMINOUSINTENSITYMEASURE extends REAL implements IFCMEASUREVALUE {

   public  IFCLUMINOUSINTENSITYMEASURE() {
   }

   public IFCLUMINOUSINTENSITYMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCLUMINOUSINTENSITYMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
