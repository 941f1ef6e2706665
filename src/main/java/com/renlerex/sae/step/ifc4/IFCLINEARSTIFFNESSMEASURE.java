/*
 * Real-valued measure whose empty, String and double constructors all defer to REAL, usable
 * wherever either implemented select type is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLINEARSTIFFNESSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE, IFCTRANSLATIONALSTIFFNESSSELECT {

    public IFCLINEARSTIFFNESSMEASURE() {
        super();
    }

    public IFCLINEARSTIFFNESSMEASURE(final String value) {
        super(value);
    }

    public IFCLINEARSTIFFNESSMEASURE(final double value) {
        super(value);
    }

}
