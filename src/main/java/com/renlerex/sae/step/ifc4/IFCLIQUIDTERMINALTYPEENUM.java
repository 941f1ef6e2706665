/*
 * Fixed set of four liquid terminal type constants, each wrapping its own name string in
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLIQUIDTERMINALTYPEENUM extends ENUMERATION {

    public static final IFCLIQUIDTERMINALTYPEENUM HOSEREEL    = new IFCLIQUIDTERMINALTYPEENUM("HOSEREEL");
    public static final IFCLIQUIDTERMINALTYPEENUM LOADINGARM    = new IFCLIQUIDTERMINALTYPEENUM("LOADINGARM");
    public static final IFCLIQUIDTERMINALTYPEENUM USERDEFINED  = new IFCLIQUIDTERMINALTYPEENUM("USERDEFINED");
    public static final IFCLIQUIDTERMINALTYPEENUM NOTDEFINED   = new IFCLIQUIDTERMINALTYPEENUM("NOTDEFINED");

    /**
     * Private, so no other instances can be created outside this class, and every value in use is
     * one of the four constants above.
     */
    private IFCLIQUIDTERMINALTYPEENUM(final String value) {
        super(value);
    }

}
