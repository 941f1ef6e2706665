/*
 * Volume measure value: both constructors hand their String or double straight to REAL, and
 * implementing IFCMEASUREVALUE lets it stand where that type is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCVOLUMEMEASURE extends REAL implements IFCMEASUREVALUE {

    public IFCVOLUMEMEASURE() {}

    public IFCVOLUMEMEASURE(String e) {
        super(e);
    }

    public IFCVOLUMEMEASURE(double e) {
        super(e);
    }

}
