/*
 * Fixed set of twelve shared IFCSANITARYTERMINALTYPEENUM instances, each wrapping a string equal
 * to its constant's name. Because the only constructor is private, code outside the class cannot
 * create further values, so ordinary callers can only obtain these twelve constants.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSANITARYTERMINALTYPEENUM extends ENUMERATION
{
    /**
     * Each constant is created once when the class is initialised; the string passed to
     * ENUMERATION is the constant's own name, e.g. BATH carries "BATH".
     */
    public static final IFCSANITARYTERMINALTYPEENUM BATH    = new IFCSANITARYTERMINALTYPEENUM("BATH");
    public static final IFCSANITARYTERMINALTYPEENUM BIDET    = new IFCSANITARYTERMINALTYPEENUM("BIDET");
    public static final IFCSANITARYTERMINALTYPEENUM CISTERN    = new IFCSANITARYTERMINALTYPEENUM("CISTERN");
    public static final IFCSANITARYTERMINALTYPEENUM SANITARYFOUNTAIN    = new IFCSANITARYTERMINALTYPEENUM("SANITARYFOUNTAIN");
    public static final IFCSANITARYTERMINALTYPEENUM SHOWER    = new IFCSANITARYTERMINALTYPEENUM("SHOWER");
    public static final IFCSANITARYTERMINALTYPEENUM SINK    = new IFCSANITARYTERMINALTYPEENUM("SINK");
    public static final IFCSANITARYTERMINALTYPEENUM TOILETPAN    = new IFCSANITARYTERMINALTYPEENUM("TOILETPAN");
    public static final IFCSANITARYTERMINALTYPEENUM URINAL    = new IFCSANITARYTERMINALTYPEENUM("URINAL");
    public static final IFCSANITARYTERMINALTYPEENUM WASHHANDBASIN    = new IFCSANITARYTERMINALTYPEENUM("WASHHANDBASIN");
    public static final IFCSANITARYTERMINALTYPEENUM WCSEAT    = new IFCSANITARYTERMINALTYPEENUM("WCSEAT");
    public static final IFCSANITARYTERMINALTYPEENUM USERDEFINED    = new IFCSANITARYTERMINALTYPEENUM("USERDEFINED");
    public static final IFCSANITARYTERMINALTYPEENUM NOTDEFINED    = new IFCSANITARYTERMINALTYPEENUM("NOTDEFINED");

    /**
     * Constructor to predefined values
     */
    private IFCSANITARYTERMINALTYPEENUM(String value)
    {
        // The private constructor only forwards the string to ENUMERATION, so a new value means
        // adding another constant above.
        super(value);
    }
}
