/*
 * A fixed set of junction box kinds with two shared constants; the private constructor stops code
 * outside the class from creating more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCJUNCTIONBOXTYPEENUM extends ENUMERATION {

    public static final IFCJUNCTIONBOXTYPEENUM USERDEFINED = new IFCJUNCTIONBOXTYPEENUM("USERDEFINED") ;

    public static final IFCJUNCTIONBOXTYPEENUM NOTDEFINED = new IFCJUNCTIONBOXTYPEENUM("NOTDEFINED") ;

    private IFCJUNCTIONBOXTYPEENUM( String str )
    {
        super( str ) ;
    }

}
