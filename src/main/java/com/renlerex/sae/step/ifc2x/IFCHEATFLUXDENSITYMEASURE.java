/*
 * Real-valued measure built through REAL from a string or a double, accepted wherever
 * IFCDERIVEDMEASUREVALUE is.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCHEATFLUXDENSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    public IFCHEATFLUXDENSITYMEASURE() {
        super();
    }

    public IFCHEATFLUXDENSITYMEASURE(String init) {
        super(init);
    }

    public IFCHEATFLUXDENSITYMEASURE(double init) {
        super(init);
    }
}
