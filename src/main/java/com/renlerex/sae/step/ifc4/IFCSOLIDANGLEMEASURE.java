/*
 * Wraps a REAL value as a solid angle measure, usable wherever an IFCMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCSOLIDANGLEMEASURE extends REAL implements IFCMEASUREVALUE {

    public IFCSOLIDANGLEMEASURE() {
    }

    public IFCSOLIDANGLEMEASURE(String value) {
        super(value);
    }

    public IFCSOLIDANGLEMEASURE(double value) {
        super(value);
    }
}
