/*
 * A REAL built from a string or a double by REAL's own constructors, usable wherever
 * IFCSIMPLEVALUE is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSECONDINMINUTE extends REAL implements IFCSIMPLEVALUE{

    public IFCSECONDINMINUTE() {
    }

    public IFCSECONDINMINUTE(String val) {
        super(val);
    }

    public IFCSECONDINMINUTE(double val) {
        super(val);
    }
}
