/*
 * Gives a distinct REAL subtype that fits both IFCAPPLIEDVALUESELECT and IFCDERIVEDMEASUREVALUE.
 * Its constructors delegate unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMONETARYMEASURE
    extends REAL
    implements IFCAPPLIEDVALUESELECT, IFCDERIVEDMEASUREVALUE {


    public IFCMONETARYMEASURE() {
        super();
    }

    public IFCMONETARYMEASURE(String value) {
        super( value );
    }

    public IFCMONETARYMEASURE(double d) {
        super( d );
    }

}
