/*
 * Real-number measure type with no state of its own; each constructor hands its value straight to
 * REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCISOTHERMALMOISTURECAPACITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCISOTHERMALMOISTURECAPACITYMEASURE() {
    }

    public IFCISOTHERMALMOISTURECAPACITYMEASURE(String value) {
        super(value);
    }

    public IFCISOTHERMALMOISTURECAPACITYMEASURE(double value) {
        super(value);
    }
}
