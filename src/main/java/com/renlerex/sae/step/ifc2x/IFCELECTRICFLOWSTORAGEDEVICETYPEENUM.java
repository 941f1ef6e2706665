/*
 * Defines seven shared storage device kinds as static constants. Each one is built by passing its
 * own upper-case name to the ENUMERATION superclass. Callers choose a value by using one of these
 * constants rather than by building one from a string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICFLOWSTORAGEDEVICETYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM BATTERY =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "BATTERY" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM CAPACITORBANK =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "CAPACITORBANK" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM HARMONICFILTER =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "HARMONICFILTER" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM INDUCTORBANK =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "INDUCTORBANK" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM UPS =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "UPS" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM USERDEFINED =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "USERDEFINED" );
    public static final IFCELECTRICFLOWSTORAGEDEVICETYPEENUM NOTDEFINED =
        new IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( "NOTDEFINED" );

    /**
     * The constructor is private, so the seven constants above are the only instances that outside
     * code can get, and those instances must be reused.
     */
    private IFCELECTRICFLOWSTORAGEDEVICETYPEENUM( final String enum_name_ )
    {
        super( enum_name_ );
    }
}
