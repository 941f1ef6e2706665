/*
 * A real-valued specific heat capacity measure, constructed empty, from a string or from a double
 * through the REAL constructors.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;


public class IFCSPECIFICHEATCAPACITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCSPECIFICHEATCAPACITYMEASURE() {
    }

    public IFCSPECIFICHEATCAPACITYMEASURE( String value ) {
        super( value );
    }

    public IFCSPECIFICHEATCAPACITYMEASURE( double value ) {
        super( value );
    }
}
