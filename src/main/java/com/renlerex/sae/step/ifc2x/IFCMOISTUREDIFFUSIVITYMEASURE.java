/*
 * Gives a distinct REAL subtype usable wherever IFCDERIVEDMEASUREVALUE is expected. Its three
 * constructors pass their argument unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMOISTUREDIFFUSIVITYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMOISTUREDIFFUSIVITYMEASURE() {
        super();
    }

    public IFCMOISTUREDIFFUSIVITYMEASURE(String value) {
        super( value );
    }

    public IFCMOISTUREDIFFUSIVITYMEASURE(double d) {
        super( d );
    }

}
