/*
 * Types a REAL number as a planar force measure usable as an IFCDERIVEDMEASUREVALUE, built empty,
 * from text or from a double.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCPLANARFORCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCPLANARFORCEMEASURE() {
        super();
    }

    public IFCPLANARFORCEMEASURE(String value) {
        super(value);
    }

    public IFCPLANARFORCEMEASURE(double value) {
        super(value);
    }

}
