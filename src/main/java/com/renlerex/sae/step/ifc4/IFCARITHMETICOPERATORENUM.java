/*
 * Closed set of five arithmetic operator constants, each wrapping its own name as the ENUMERATION
 * value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCARITHMETICOPERATORENUM extends ENUMERATION {

    /**
     * Private, so no code outside this class can create further instances, and the five constants
     * can be compared by reference.
     */
    private IFCARITHMETICOPERATORENUM(String value) {
        super(value);
    }

    public static final IFCARITHMETICOPERATORENUM ADD = new IFCARITHMETICOPERATORENUM("ADD");
    public static final IFCARITHMETICOPERATORENUM DIVIDE = new IFCARITHMETICOPERATORENUM("DIVIDE");
    public static final IFCARITHMETICOPERATORENUM MODULO = new IFCARITHMETICOPERATORENUM("MODULO");
    public static final IFCARITHMETICOPERATORENUM MULTIPLY = new IFCARITHMETICOPERATORENUM("MULTIPLY");
    public static final IFCARITHMETICOPERATORENUM SUBTRACT = new IFCARITHMETICOPERATORENUM("SUBTRACT");
}
