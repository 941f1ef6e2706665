/*
 * Fixed set of four plate type literals, each an instance holding its text through ENUMERATION.
 * The private constructor means no other instances can be created outside this class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPLATETYPEENUM extends ENUMERATION {
    public static final IFCPLATETYPEENUM CURTAIN_PANEL = new IFCPLATETYPEENUM("CURTAIN_PANEL");
    public static final IFCPLATETYPEENUM SHEET = new IFCPLATETYPEENUM("SHEET");
    public static final IFCPLATETYPEENUM USERDEFINED = new IFCPLATETYPEENUM("USERDEFINED");
    public static final IFCPLATETYPEENUM NOTDEFINED = new IFCPLATETYPEENUM("NOTDEFINED");

    private IFCPLATETYPEENUM(String literal) {
        super(literal);
    }
}
