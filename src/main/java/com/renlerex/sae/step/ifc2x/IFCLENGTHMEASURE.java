/*
 * A real-valued length usable as a measure value or a size select; every constructor defers to
 * REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.Vector;

public class IFCLENGTHMEASURE extends REAL implements IFCMEASUREVALUE, IFCSIZESELECT {

    public IFCLENGTHMEASURE(){
    }

    public IFCLENGTHMEASURE( String str )
    {
        super( str ) ;
    }

    /**
     * The vector parser reaches this constructor through its (String, Vector) signature.
     */
    public IFCLENGTHMEASURE( String str, Vector objects )
    {
        super( str, objects ) ;
    }
    
    public IFCLENGTHMEASURE( double d )
    {
        super( d ) ;
    }

}
