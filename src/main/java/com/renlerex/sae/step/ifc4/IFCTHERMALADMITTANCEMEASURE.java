/*
 * Represents a thermal admittance value as a REAL that also counts as an IFCDERIVEDMEASUREVALUE,
 * passing a string or a double straight to the REAL constructors.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALADMITTANCEMEASURE extends REAL
        implements IFCDERIVEDMEASUREVALUE {

    public IFCTHERMALADMITTANCEMEASURE() {
    }

    public IFCTHERMALADMITTANCEMEASURE(String value) {
        super(value);
    }

    public IFCTHERMALADMITTANCEMEASURE(double value) {
        super(value);
    }
}
