/*
 * A REAL subtype usable as an IFCDERIVEDMEASUREVALUE, built empty, from a string or from a double.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCABSORBEDDOSEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCABSORBEDDOSEMEASURE() {
    }

    public IFCABSORBEDDOSEMEASURE(String str) {
        super(str);
    }

    public IFCABSORBEDDOSEMEASURE(double value) {
        super(value);
    }
}
