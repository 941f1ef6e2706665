/*
 * Real-number measure type with no state of its own; both value constructors defer to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCKINEMATICVISCOSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCKINEMATICVISCOSITYMEASURE() {
    }

    public IFCKINEMATICVISCOSITYMEASURE(String value) {
        super(value);
    }

    public IFCKINEMATICVISCOSITYMEASURE(double value) {
        super(value);
    }
}
