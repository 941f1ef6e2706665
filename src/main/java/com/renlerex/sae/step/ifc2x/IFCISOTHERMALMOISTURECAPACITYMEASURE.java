/*
 * A real-valued derived measure that adds no state and hands string or double input straight to
 * the REAL constructors.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCISOTHERMALMOISTURECAPACITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCISOTHERMALMOISTURECAPACITYMEASURE(){
    }

    public IFCISOTHERMALMOISTURECAPACITYMEASURE( String str )
    {
        super( str ) ;
    }
    
    public IFCISOTHERMALMOISTURECAPACITYMEASURE( double d )
    {
        super( d ) ;
    }

}
