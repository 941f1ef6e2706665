/*
 * Wraps a real inductance measure, built empty, from a string or from a double, that counts as a
 * derived measure value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * Real-valued inductance measure.
 */

public class IFCINDUCTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCINDUCTANCEMEASURE() {
    }

    public IFCINDUCTANCEMEASURE(String value) {
        super(value);
    }

    public IFCINDUCTANCEMEASURE(double value) {
        super(value);
    }
}
