/*
 * Wraps a REAL as an IFCDERIVEDMEASUREVALUE, with each constructor passing its text or double
 * straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCACCELERATIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCACCELERATIONMEASURE() {
    }

    public IFCACCELERATIONMEASURE(String str) {
        super(str);
    }

    public IFCACCELERATIONMEASURE(double value) {
        super(value);
    }
}
