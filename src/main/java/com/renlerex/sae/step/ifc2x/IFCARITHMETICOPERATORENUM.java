/*
 * Fixed set of four arithmetic operators, one shared constant per name.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCARITHMETICOPERATORENUM extends ENUMERATION {
    public static final IFCARITHMETICOPERATORENUM ADD     = new IFCARITHMETICOPERATORENUM("ADD");
    public static final IFCARITHMETICOPERATORENUM DIVIDE     = new IFCARITHMETICOPERATORENUM("DIVIDE");
    public static final IFCARITHMETICOPERATORENUM MULTIPLY     = new IFCARITHMETICOPERATORENUM("MULTIPLY");
    public static final IFCARITHMETICOPERATORENUM SUBTRACT     = new IFCARITHMETICOPERATORENUM("SUBTRACT");

    /**
     * Private, so no instances beyond the four constants above can be created outside this class.
     */
    private  IFCARITHMETICOPERATORENUM(String val) {
        super(val);
    }
}
