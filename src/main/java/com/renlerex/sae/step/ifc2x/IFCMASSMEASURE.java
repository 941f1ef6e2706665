package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Mass value stored as a REAL. The string constructor leaves parsing to REAL.
 */
public class IFCMASSMEASURE extends REAL implements IFCMEASUREVALUE {
    
    /**
     * Default constructor.
     */
    public IFCMASSMEASURE() {super();}
    
    /**
     * Constructor from a string value.
     */
    public IFCMASSMEASURE(String value) {super(value);}
    
    /**
     * Constructor from a double value.
     */
    public IFCMASSMEASURE(double value) {super(value);}
}
