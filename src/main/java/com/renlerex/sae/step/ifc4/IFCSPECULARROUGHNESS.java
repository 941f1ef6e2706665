/*
 * A real-valued specular roughness usable as a specular highlight select, built empty, from a
 * string or from a double.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;


public class IFCSPECULARROUGHNESS extends REAL implements IFCSPECULARHIGHLIGHTSELECT {

    public IFCSPECULARROUGHNESS() {
    }

    public IFCSPECULARROUGHNESS( String value ) {
        super( value );
    }

    public IFCSPECULARROUGHNESS( double value ) {
        super( value );
    }
}
