package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Only the two generic values exist here.
 */
public class IFCELECTRICGENERATORTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICGENERATORTYPEENUM USERDEFINED =
        new IFCELECTRICGENERATORTYPEENUM( "USERDEFINED" );
    public static final IFCELECTRICGENERATORTYPEENUM NOTDEFINED =
        new IFCELECTRICGENERATORTYPEENUM( "NOTDEFINED" );

    /**
     * Private, so no instances beyond the two constants can be made.
     */
    private IFCELECTRICGENERATORTYPEENUM( final String enum_name_ )
    {
        super( enum_name_ );
    }
}
