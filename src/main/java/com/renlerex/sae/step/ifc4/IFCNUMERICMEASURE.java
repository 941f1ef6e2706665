/*
 * Numeric measure value; each constructor hands its argument, or none, straight to the NUMBER base
 * class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.NUMBER;

public class IFCNUMERICMEASURE extends NUMBER implements IFCMEASUREVALUE {

    public IFCNUMERICMEASURE() {
        super();
    }
    
    public IFCNUMERICMEASURE(String value) {
    	super(value);
    }
    
    public IFCNUMERICMEASURE(double value) {
    	super(value);
    }
}
