/*
 * Fixed set of eight construction materials for a window style, from ALUMINIUM to PLASTIC plus
 * OTHER_CONSTRUCTION and NOTDEFINED. IFCWINDOWSTYLE holds one as its construction type.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWINDOWSTYLECONSTRUCTIONENUM extends ENUMERATION
{
    /**
     * Multi-word names such as HIGH_GRADE_STEEL are passed to ENUMERATION exactly as written,
     * underscores included.
     */
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM ALUMINIUM =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "ALUMINIUM" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM HIGH_GRADE_STEEL =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "HIGH_GRADE_STEEL" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM STEEL =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "STEEL" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM WOOD =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "WOOD" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM ALUMINIUM_WOOD =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "ALUMINIUM_WOOD" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM PLASTIC =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "PLASTIC" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM OTHER_CONSTRUCTION =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "OTHER_CONSTRUCTION" );
    public static final IFCWINDOWSTYLECONSTRUCTIONENUM NOTDEFINED =
            new IFCWINDOWSTYLECONSTRUCTIONENUM( "NOTDEFINED" );


    /**
     * Private, so outside code cannot create values beyond the constants above.
     */
    private IFCWINDOWSTYLECONSTRUCTIONENUM(
            String value )
    {
        super( value );
    }
}
