package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Real-valued derived measure. The string and double constructors hand the value to REAL
 * unchecked.
 */
public class IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

   public  IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE() {
   }

   public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE(String anInitValue) {
      super(anInitValue);
   }

   public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE(double anInitValue) {
      super(anInitValue);
   }
}
