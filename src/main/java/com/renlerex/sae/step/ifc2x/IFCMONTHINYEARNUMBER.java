/*
 * Gives a distinct type to an INTEGER value. Both constructors delegate to INTEGER and add no
 * range check.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * A Type...
 */
public class IFCMONTHINYEARNUMBER
    extends INTEGER {


    public IFCMONTHINYEARNUMBER() {
        super();
    }

    public IFCMONTHINYEARNUMBER(String value) {
        super( value );
    }

}
