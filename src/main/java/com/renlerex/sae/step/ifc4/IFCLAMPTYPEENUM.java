/*
 * Defines the fixed set of lamp type values as eleven shared constants, each built with a string
 * equal to its field name. The constructor is private, so code outside this class cannot create
 * further values, and every lamp or lamp type refers to one of these constants.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLAMPTYPEENUM extends ENUMERATION
{

    public static final IFCLAMPTYPEENUM COMPACTFLUORESCENT
        = new IFCLAMPTYPEENUM("COMPACTFLUORESCENT");
    public static final IFCLAMPTYPEENUM FLUORESCENT = new IFCLAMPTYPEENUM("FLUORESCENT");
    public static final IFCLAMPTYPEENUM HALOGEN = new IFCLAMPTYPEENUM("HALOGEN");
    public static final IFCLAMPTYPEENUM HIGHPRESSUREMERCURY
        = new IFCLAMPTYPEENUM("HIGHPRESSUREMERCURY");
    public static final IFCLAMPTYPEENUM HIGHPRESSURESODIUM
        = new IFCLAMPTYPEENUM("HIGHPRESSURESODIUM");
    public static final IFCLAMPTYPEENUM LED = new IFCLAMPTYPEENUM("LED");
    public static final IFCLAMPTYPEENUM METALHALIDE = new IFCLAMPTYPEENUM("METALHALIDE");
    public static final IFCLAMPTYPEENUM OLED = new IFCLAMPTYPEENUM("OLED");
    public static final IFCLAMPTYPEENUM TUNGSTENFILAMENT
        = new IFCLAMPTYPEENUM("TUNGSTENFILAMENT");
    public static final IFCLAMPTYPEENUM USERDEFINED = new IFCLAMPTYPEENUM("USERDEFINED");
    public static final IFCLAMPTYPEENUM NOTDEFINED = new IFCLAMPTYPEENUM("NOTDEFINED");

    /**
     * The string is handed to ENUMERATION, which holds it as this constant's value; keep each new
     * constant's string identical to its field name to follow the existing pattern.
     */
    private IFCLAMPTYPEENUM(String defaultValue)
    {
        super(defaultValue);
    }
}
