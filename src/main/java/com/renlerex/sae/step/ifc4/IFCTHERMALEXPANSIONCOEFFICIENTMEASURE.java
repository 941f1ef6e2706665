/*
 * Represents a thermal expansion coefficient as a REAL that also implements
 * IFCDERIVEDMEASUREVALUE, forwarding a string or double value to the REAL constructors.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALEXPANSIONCOEFFICIENTMEASURE extends REAL
        implements IFCDERIVEDMEASUREVALUE {

    public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE() {
    }

    public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE(String value) {
        super(value);
    }

    public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE(double value) {
        super(value);
    }
}
