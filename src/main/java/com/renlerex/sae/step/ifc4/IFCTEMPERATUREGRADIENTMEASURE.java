/*
 * Gives REAL a distinct type that also counts as an IFCDERIVEDMEASUREVALUE; its three constructors
 * hand no value, a string or a double unchanged to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTEMPERATUREGRADIENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	
    public IFCTEMPERATUREGRADIENTMEASURE() {
        super();
    }

    public IFCTEMPERATUREGRADIENTMEASURE(String value) {
        super(value);
    }

    public IFCTEMPERATUREGRADIENTMEASURE(double value) {
        super(value);
    }

}
