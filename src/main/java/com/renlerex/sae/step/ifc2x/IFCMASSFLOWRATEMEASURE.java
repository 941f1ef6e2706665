package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Mass flow rate value stored as a REAL. The string constructor leaves parsing to REAL.
 */
public class IFCMASSFLOWRATEMEASURE extends REAL implements 
        IFCDERIVEDMEASUREVALUE {
    
    /**
     * Default constructor.
     */
    public IFCMASSFLOWRATEMEASURE() {super();}
    
    /**
     * Constructor from a string value.
     */
    public IFCMASSFLOWRATEMEASURE(String value) {super(value);}
    
    /**
     * Constructor from a double value.
     */
    public IFCMASSFLOWRATEMEASURE(double value) {super(value);}
}
