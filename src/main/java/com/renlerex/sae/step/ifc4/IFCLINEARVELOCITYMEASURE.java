/*
 * Real-valued derived measure whose three constructors pass the value, a String, a double or none,
 * straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLINEARVELOCITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCLINEARVELOCITYMEASURE() {
        super();
    }

    public IFCLINEARVELOCITYMEASURE(final String value) {
        super(value);
    }

    public IFCLINEARVELOCITYMEASURE(final double value) {
        super(value);
    }

}
