/*
 * Represents a thermal conductivity value as a REAL typed as an IFCDERIVEDMEASUREVALUE, handing a
 * string or double value directly to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALCONDUCTIVITYMEASURE extends REAL
        implements IFCDERIVEDMEASUREVALUE {

    public IFCTHERMALCONDUCTIVITYMEASURE() {
    }

    public IFCTHERMALCONDUCTIVITYMEASURE(String value) {
        super(value);
    }

    public IFCTHERMALCONDUCTIVITYMEASURE(double value) {
        super(value);
    }
}
