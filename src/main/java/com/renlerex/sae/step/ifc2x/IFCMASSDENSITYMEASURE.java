package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Mass density value stored as a REAL. The string constructor leaves parsing to REAL.
 */
public class IFCMASSDENSITYMEASURE extends REAL implements 
        IFCDERIVEDMEASUREVALUE {
    
    /**
     * Default constructor.
     */
    public IFCMASSDENSITYMEASURE() {super();}
    
    /**
     * Constructor from a string value.
     */
    public IFCMASSDENSITYMEASURE(String value) {super(value);}
    
    /**
     * Constructor from a double value.
     */
    public IFCMASSDENSITYMEASURE(double value) {super(value);}
}
