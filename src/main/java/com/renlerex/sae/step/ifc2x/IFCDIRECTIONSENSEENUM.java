/*
 * Two shared constants, POSITIVE and NEGATIVE, are the only instances, because the constructor is
 * private and passes its code to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDIRECTIONSENSEENUM extends ENUMERATION {
    public static final IFCDIRECTIONSENSEENUM POSITIVE = new IFCDIRECTIONSENSEENUM("POSITIVE");

    public static final IFCDIRECTIONSENSEENUM NEGATIVE = new IFCDIRECTIONSENSEENUM("NEGATIVE");

    private IFCDIRECTIONSENSEENUM(final String code) {
        super(code);
    }
}
