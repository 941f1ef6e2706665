/*
 * A REAL built from a string or a double by REAL's constructors, usable wherever
 * IFCDERIVEDMEASUREVALUE is expected; it adds no fields or checks.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSECTIONALAREAINTEGRALMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE{

    public IFCSECTIONALAREAINTEGRALMEASURE() {
    }

    public IFCSECTIONALAREAINTEGRALMEASURE(String val) {
        super(val);
    }

    public IFCSECTIONALAREAINTEGRALMEASURE(double val) {
        super(val);
    }
}
