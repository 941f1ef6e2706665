/*
 * Real-valued measure type that passes its text or double value straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCAREAMEASURE extends REAL implements IFCMEASUREVALUE {
    public IFCAREAMEASURE() {
    }

    public IFCAREAMEASURE(String value) {
        super(value);
    }

    public IFCAREAMEASURE(double value) {
        super(value);
    }

}
