package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Mass per length value stored as a REAL. The string constructor leaves parsing to REAL.
 */
public class IFCMASSPERLENGTHMEASURE extends REAL implements 
        IFCDERIVEDMEASUREVALUE {
    
    /**
     * Default constructor.
     */
    public IFCMASSPERLENGTHMEASURE() {super();}
    
    /**
     * Constructor from a string value.
     */
    public IFCMASSPERLENGTHMEASURE(String value) {super(value);}
    
    /**
     * Constructor from a double value.
     */
    public IFCMASSPERLENGTHMEASURE(double value) {super(value);}
}
