/*
 * Wraps a REAL value, built empty, from text or from a double, so that it can serve as an
 * IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCHEATINGVALUEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    public IFCHEATINGVALUEMEASURE() {
        super();
    }

    public IFCHEATINGVALUEMEASURE(String init) {
        super(init);
    }

    public IFCHEATINGVALUEMEASURE(double init) {
        super(init);
    }
}
