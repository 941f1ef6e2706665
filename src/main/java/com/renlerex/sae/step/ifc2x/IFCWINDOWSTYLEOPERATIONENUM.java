/*
 * Fixed set of eleven panel layouts for a window style, from a single panel through double and
 * triple arrangements, plus USERDEFINED and NOTDEFINED. IFCWINDOWSTYLE stores one as its operation
 * type.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWINDOWSTYLEOPERATIONENUM extends ENUMERATION
{
    /**
     * Each string matches its field name exactly, underscores included.
     */
    public static final IFCWINDOWSTYLEOPERATIONENUM SINGLE_PANEL =
            new IFCWINDOWSTYLEOPERATIONENUM( "SINGLE_PANEL" );
    public static final IFCWINDOWSTYLEOPERATIONENUM DOUBLE_PANEL_VERTICAL =
            new IFCWINDOWSTYLEOPERATIONENUM( "DOUBLE_PANEL_VERTICAL" );
    public static final IFCWINDOWSTYLEOPERATIONENUM DOUBLE_PANEL_HORIZONTAL =
            new IFCWINDOWSTYLEOPERATIONENUM( "DOUBLE_PANEL_HORIZONTAL" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_VERTICAL =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_VERTICAL" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_BOTTOM =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_BOTTOM" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_TOP =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_TOP" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_LEFT =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_LEFT" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_RIGHT =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_RIGHT" );
    public static final IFCWINDOWSTYLEOPERATIONENUM TRIPLE_PANEL_HORIZONTAL =
            new IFCWINDOWSTYLEOPERATIONENUM( "TRIPLE_PANEL_HORIZONTAL" );
    /**
     * The catch-all here is USERDEFINED, while IFCWINDOWPANELOPERATIONENUM uses OTHEROPERATION, so
     * the two types share no name except NOTDEFINED.
     */
    public static final IFCWINDOWSTYLEOPERATIONENUM USERDEFINED =
            new IFCWINDOWSTYLEOPERATIONENUM( "USERDEFINED" );
    public static final IFCWINDOWSTYLEOPERATIONENUM NOTDEFINED =
            new IFCWINDOWSTYLEOPERATIONENUM( "NOTDEFINED" );


    /**
     * Private, so the eleven constants are the only values outside code can obtain.
     */
    private IFCWINDOWSTYLEOPERATIONENUM(
            String value )
    {
        super( value );
    }
}
