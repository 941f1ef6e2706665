/*
 * Defines seven shared motor kinds as static constants, each built from its upper-case name by the
 * ENUMERATION superclass. They include DC, INDUCTION, POLYPHASE, RELUCTANCESYNCHRONOUS and
 * SYNCHRONOUS, plus USERDEFINED and NOTDEFINED.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICMOTORTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICMOTORTYPEENUM DC =
        new IFCELECTRICMOTORTYPEENUM( "DC" );
    public static final IFCELECTRICMOTORTYPEENUM INDUCTION =
        new IFCELECTRICMOTORTYPEENUM( "INDUCTION" );
    public static final IFCELECTRICMOTORTYPEENUM POLYPHASE =
        new IFCELECTRICMOTORTYPEENUM( "POLYPHASE" );
    public static final IFCELECTRICMOTORTYPEENUM RELUCTANCESYNCHRONOUS =
        new IFCELECTRICMOTORTYPEENUM( "RELUCTANCESYNCHRONOUS" );
    public static final IFCELECTRICMOTORTYPEENUM SYNCHRONOUS =
        new IFCELECTRICMOTORTYPEENUM( "SYNCHRONOUS" );
    public static final IFCELECTRICMOTORTYPEENUM USERDEFINED =
        new IFCELECTRICMOTORTYPEENUM( "USERDEFINED" );
    public static final IFCELECTRICMOTORTYPEENUM NOTDEFINED =
        new IFCELECTRICMOTORTYPEENUM( "NOTDEFINED" );

    /**
     * Private, so other code can only use the seven constants declared here and cannot make new
     * motor kinds from a string.
     */
    private IFCELECTRICMOTORTYPEENUM( final String enum_name_ )
    {
        super( enum_name_ );
    }
}
