/*
 * Wraps REAL as a separate type usable wherever an IFCDERIVEDMEASUREVALUE is expected; each
 * constructor forwards its argument, if any, straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTEMPERATURERATEOFCHANGEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	
    public IFCTEMPERATURERATEOFCHANGEMEASURE() {
        super();
    }

    public IFCTEMPERATURERATEOFCHANGEMEASURE(String value) {
        super(value);
    }

    public IFCTEMPERATURERATEOFCHANGEMEASURE(double value) {
        super(value);
    }

}
