/*
 * Gives a distinct REAL subtype usable as an IFCDERIVEDMEASUREVALUE. Its three constructors pass
 * their argument unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMOLECULARWEIGHTMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMOLECULARWEIGHTMEASURE() {
        super();
    }

    public IFCMOLECULARWEIGHTMEASURE(String value) {
        super( value );
    }

    public IFCMOLECULARWEIGHTMEASURE(double d) {
        super( d );
    }

}
