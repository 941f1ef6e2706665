/*
 * Typed real number for luminous intensity distribution, usable as a derived measure value.
 * Besides the empty, text and double forms, it also has a text-plus-vector form that the
 * reflective list parser looks up.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.Vector;

public class IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

   public  IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE() {
   }

   public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE(String anInitValue, Vector objects) {
      super(anInitValue, objects);
   }

   public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
