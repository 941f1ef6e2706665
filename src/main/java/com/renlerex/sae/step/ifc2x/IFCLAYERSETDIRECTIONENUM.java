/*
 * A fixed set of three layer-set directions, AXIS1 to AXIS3, each carrying its own name string;
 * the private constructor stops outside code from creating more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLAYERSETDIRECTIONENUM extends ENUMERATION {

    public static final IFCLAYERSETDIRECTIONENUM AXIS1 = new IFCLAYERSETDIRECTIONENUM("AXIS1") ;

    public static final IFCLAYERSETDIRECTIONENUM AXIS2 = new IFCLAYERSETDIRECTIONENUM("AXIS2") ;

    public static final IFCLAYERSETDIRECTIONENUM AXIS3 = new IFCLAYERSETDIRECTIONENUM("AXIS3") ;

    private IFCLAYERSETDIRECTIONENUM( String str )
    {
        super( str ) ;
    }

}
