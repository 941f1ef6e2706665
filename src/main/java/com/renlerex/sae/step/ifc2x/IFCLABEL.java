/*
 * A string value usable as either a condition criterion or a simple value, with all three
 * constructors deferring to STRING.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

import java.util.Vector;

public class IFCLABEL extends STRING implements IFCCONDITIONCRITERIONSELECT, IFCSIMPLEVALUE {

    public IFCLABEL(){
    }

    public IFCLABEL( String str )
    {
        super( str ) ;
    }

    /**
     * The vector parsers look this constructor up by reflection using the (String, Vector)
     * signature.
     */
    public IFCLABEL( String str, Vector objects )
    {
        super( str, objects ) ;
    }

}
