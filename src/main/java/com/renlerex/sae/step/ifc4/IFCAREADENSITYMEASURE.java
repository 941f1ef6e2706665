/*
 * Real-valued derived measure; both constructors hand the value, as text or as a double, to REAL
 * unchanged.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCAREADENSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    public IFCAREADENSITYMEASURE() {
    }

    public IFCAREADENSITYMEASURE(String value) {
        super(value);
    }

    public IFCAREADENSITYMEASURE(double value) {
        super(value);
    }

}
