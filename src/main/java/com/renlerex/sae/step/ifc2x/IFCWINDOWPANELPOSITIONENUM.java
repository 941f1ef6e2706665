/*
 * Fixed set of six panel positions, from LEFT to TOP plus NOTDEFINED, stored by
 * IFCWINDOWPANELPROPERTIES. The private constructor makes this class the only source of values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWINDOWPANELPOSITIONENUM extends ENUMERATION
{
    public static final IFCWINDOWPANELPOSITIONENUM LEFT =
            new IFCWINDOWPANELPOSITIONENUM( "LEFT" );
    public static final IFCWINDOWPANELPOSITIONENUM MIDDLE =
            new IFCWINDOWPANELPOSITIONENUM( "MIDDLE" );
    public static final IFCWINDOWPANELPOSITIONENUM RIGHT =
            new IFCWINDOWPANELPOSITIONENUM( "RIGHT" );
    public static final IFCWINDOWPANELPOSITIONENUM BOTTOM =
            new IFCWINDOWPANELPOSITIONENUM( "BOTTOM" );
    public static final IFCWINDOWPANELPOSITIONENUM TOP =
            new IFCWINDOWPANELPOSITIONENUM( "TOP" );
    public static final IFCWINDOWPANELPOSITIONENUM NOTDEFINED =
            new IFCWINDOWPANELPOSITIONENUM( "NOTDEFINED" );


    /**
     * Each value's string is the constant's own name, passed unchanged to ENUMERATION.
     */
    private IFCWINDOWPANELPOSITIONENUM(
            String value )
    {
        super( value );
    }
}
