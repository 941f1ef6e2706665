/*
 * Wraps a real-valued radioactivity measure usable as a derived measure value, built empty, from a
 * string or from a double via REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCRADIOACTIVITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    public IFCRADIOACTIVITYMEASURE() {
        super();
    }
    public IFCRADIOACTIVITYMEASURE(String details) {
        super(details);
    }
    public IFCRADIOACTIVITYMEASURE(double value) {
        super(value);
    }
}
