package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Defines five shared heater kinds as static constants, each built from its upper-case name by the
 * ENUMERATION superclass. This includes the catch-all USERDEFINED and NOTDEFINED values that the
 * heater type record stores as its predefined type.
 */
public class IFCELECTRICHEATERTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICHEATERTYPEENUM ELECTRICPOINTHEATER =
        new IFCELECTRICHEATERTYPEENUM( "ELECTRICPOINTHEATER" );
    public static final IFCELECTRICHEATERTYPEENUM ELECTRICCABLEHEATER =
        new IFCELECTRICHEATERTYPEENUM( "ELECTRICCABLEHEATER" );
    public static final IFCELECTRICHEATERTYPEENUM ELECTRICMATHEATER =
        new IFCELECTRICHEATERTYPEENUM( "ELECTRICMATHEATER" );
    public static final IFCELECTRICHEATERTYPEENUM USERDEFINED =
        new IFCELECTRICHEATERTYPEENUM( "USERDEFINED" );
    public static final IFCELECTRICHEATERTYPEENUM NOTDEFINED =
        new IFCELECTRICHEATERTYPEENUM( "NOTDEFINED" );

    /**
     * Private, so the five constants are the only instances available to other code.
     */
    private IFCELECTRICHEATERTYPEENUM( final String enum_name_ )
    {
        super( enum_name_ );
    }
}
