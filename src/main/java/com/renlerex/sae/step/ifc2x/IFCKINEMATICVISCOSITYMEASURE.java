/*
 * A real-valued derived measure with no extra state that passes string or double input straight to
 * REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCKINEMATICVISCOSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCKINEMATICVISCOSITYMEASURE(){
    }

    public IFCKINEMATICVISCOSITYMEASURE( String str )
    {
        super( str ) ;
    }
    
    public IFCKINEMATICVISCOSITYMEASURE( double d )
    {
        super( d ) ;
    }

}
