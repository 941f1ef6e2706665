/*
 * Wraps a real number as a power measure, built empty, from a double, or from a string handed to
 * the REAL constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCPOWERMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    
    public IFCPOWERMEASURE() {
    }
    
    public IFCPOWERMEASURE(String parameterString) {
        super(parameterString);
    }
    
    public IFCPOWERMEASURE(double parameter) {
        super(parameter);
    }
    
}
