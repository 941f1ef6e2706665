/*
 * Represents a thermal resistance value as a REAL marked as an IFCDERIVEDMEASUREVALUE, forwarding
 * a string or double value unchanged to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALRESISTANCEMEASURE extends REAL
        implements IFCDERIVEDMEASUREVALUE {

    public IFCTHERMALRESISTANCEMEASURE() {
    }

    public IFCTHERMALRESISTANCEMEASURE(String value) {
        super(value);
    }

    public IFCTHERMALRESISTANCEMEASURE(double value) {
        super(value);
    }
}
