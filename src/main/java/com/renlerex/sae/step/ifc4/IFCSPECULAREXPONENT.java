/*
 * A real-valued specular exponent usable as a specular highlight select, constructed empty, from a
 * string or from a double.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;


public class IFCSPECULAREXPONENT extends REAL implements IFCSPECULARHIGHLIGHTSELECT {

    public IFCSPECULAREXPONENT() {
    }

    public IFCSPECULAREXPONENT( String value ) {
        super( value );
    }

    public IFCSPECULAREXPONENT( double value ) {
        super( value );
    }
}
