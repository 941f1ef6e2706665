/*
 * Gives a distinct type to an INTEGER value. Both constructors only delegate to INTEGER and add no
 * range check.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * A Type...
 */
public class IFCMINUTEINHOUR
    extends INTEGER {


    public IFCMINUTEINHOUR() {
        super();
    }

    public IFCMINUTEINHOUR(String value) {
        super( value );
    }

}
