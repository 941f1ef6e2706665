/*
 * Defines five shared time control kinds as static constants, each passing its upper-case name to
 * the ENUMERATION superclass. The values are TIMECLOCK, TIMEDELAY and RELAY, plus the USERDEFINED
 * and NOTDEFINED fallbacks.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICTIMECONTROLTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICTIMECONTROLTYPEENUM TIMECLOCK =
        new IFCELECTRICTIMECONTROLTYPEENUM( "TIMECLOCK" );
    public static final IFCELECTRICTIMECONTROLTYPEENUM TIMEDELAY =
        new IFCELECTRICTIMECONTROLTYPEENUM( "TIMEDELAY" );
    public static final IFCELECTRICTIMECONTROLTYPEENUM RELAY =
        new IFCELECTRICTIMECONTROLTYPEENUM( "RELAY" );
    public static final IFCELECTRICTIMECONTROLTYPEENUM USERDEFINED =
        new IFCELECTRICTIMECONTROLTYPEENUM( "USERDEFINED" );
    public static final IFCELECTRICTIMECONTROLTYPEENUM NOTDEFINED =
        new IFCELECTRICTIMECONTROLTYPEENUM( "NOTDEFINED" );

    /**
     * Private, so these five constants are the only instances that outside code can get.
     */
    private IFCELECTRICTIMECONTROLTYPEENUM( final String enum_name_ )
    {
        super( enum_name_ );
    }
}
