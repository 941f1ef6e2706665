/*
 * Gives a distinct REAL subtype usable wherever IFCDERIVEDMEASUREVALUE is expected. Its three
 * constructors pass their argument unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMODULUSOFELASTICITYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMODULUSOFELASTICITYMEASURE() {
        super();
    }

    public IFCMODULUSOFELASTICITYMEASURE(String value) {
        super( value );
    }

    public IFCMODULUSOFELASTICITYMEASURE(double d) {
        super( d );
    }

}
