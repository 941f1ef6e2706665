/*
 * Defines the fixed set of ways a window panel can open: 14 shared constants covering side-hung,
 * tilt-and-turn, hung, pivoting, sliding, removable and fixed panels, plus OTHEROPERATION and
 * NOTDEFINED. The private constructor means code outside this class cannot add values.
 * IFCWINDOWPANELPROPERTIES keeps one of these as its operation type.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWINDOWPANELOPERATIONENUM extends ENUMERATION
{
    /**
     * Each constant passes its own field name, spelled the same way, to the ENUMERATION
     * constructor. Renaming a field without changing its string puts the two out of step.
     */
    public static final IFCWINDOWPANELOPERATIONENUM SIDEHUNGRIGHTHAND =
            new IFCWINDOWPANELOPERATIONENUM( "SIDEHUNGRIGHTHAND" );
    public static final IFCWINDOWPANELOPERATIONENUM SIDEHUNGLEFTHAND =
            new IFCWINDOWPANELOPERATIONENUM( "SIDEHUNGLEFTHAND" );
    public static final IFCWINDOWPANELOPERATIONENUM TILTANDTURNRIGHTHAND =
            new IFCWINDOWPANELOPERATIONENUM( "TILTANDTURNRIGHTHAND" );
    public static final IFCWINDOWPANELOPERATIONENUM TILTANDTURNLEFTHAND =
            new IFCWINDOWPANELOPERATIONENUM( "TILTANDTURNLEFTHAND" );
    public static final IFCWINDOWPANELOPERATIONENUM TOPHUNG =
            new IFCWINDOWPANELOPERATIONENUM( "TOPHUNG" );
    public static final IFCWINDOWPANELOPERATIONENUM BOTTOMHUNG =
            new IFCWINDOWPANELOPERATIONENUM( "BOTTOMHUNG" );
    public static final IFCWINDOWPANELOPERATIONENUM PIVOTHORIZONTAL =
            new IFCWINDOWPANELOPERATIONENUM( "PIVOTHORIZONTAL" );
    public static final IFCWINDOWPANELOPERATIONENUM PIVOTVERTICAL =
            new IFCWINDOWPANELOPERATIONENUM( "PIVOTVERTICAL" );
    public static final IFCWINDOWPANELOPERATIONENUM SLIDINGHORIZONTAL =
            new IFCWINDOWPANELOPERATIONENUM( "SLIDINGHORIZONTAL" );
    public static final IFCWINDOWPANELOPERATIONENUM SLIDINGVERTICAL =
            new IFCWINDOWPANELOPERATIONENUM( "SLIDINGVERTICAL" );
    public static final IFCWINDOWPANELOPERATIONENUM REMOVABLECASEMENT =
            new IFCWINDOWPANELOPERATIONENUM( "REMOVABLECASEMENT" );
    public static final IFCWINDOWPANELOPERATIONENUM FIXEDCASEMENT =
            new IFCWINDOWPANELOPERATIONENUM( "FIXEDCASEMENT" );
    public static final IFCWINDOWPANELOPERATIONENUM OTHEROPERATION =
            new IFCWINDOWPANELOPERATIONENUM( "OTHEROPERATION" );
    /**
     * This NOTDEFINED is a separate object from the NOTDEFINED of the other enumerations here,
     * because each class creates its own.
     */
    public static final IFCWINDOWPANELOPERATIONENUM NOTDEFINED =
            new IFCWINDOWPANELOPERATIONENUM( "NOTDEFINED" );


    /**
     * Private, so a new value can only be added as another constant inside this class.
     */
    private IFCWINDOWPANELOPERATIONENUM(
            String value )
    {
        super( value );
    }
}
