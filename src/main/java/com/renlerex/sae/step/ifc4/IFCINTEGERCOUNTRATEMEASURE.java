/*
 * Integer count rate measure, counted as a derived measure value, built empty or from a string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * Integer count rate measure.
 */

public class IFCINTEGERCOUNTRATEMEASURE extends INTEGER implements IFCDERIVEDMEASUREVALUE {

    public IFCINTEGERCOUNTRATEMEASURE() {
    }

    public IFCINTEGERCOUNTRATEMEASURE(String value) {
        super(value);
    }
}
