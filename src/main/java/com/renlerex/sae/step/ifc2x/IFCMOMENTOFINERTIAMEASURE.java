/*
 * Gives a distinct REAL subtype usable as an IFCDERIVEDMEASUREVALUE. Its three constructors pass
 * their argument unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMOMENTOFINERTIAMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMOMENTOFINERTIAMEASURE() {
        super();
    }

    public IFCMOMENTOFINERTIAMEASURE(String value) {
        super( value );
    }

    public IFCMOMENTOFINERTIAMEASURE(double d) {
        super( d );
    }

}
