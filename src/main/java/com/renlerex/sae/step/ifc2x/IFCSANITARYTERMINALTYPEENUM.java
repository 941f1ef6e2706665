/*
 * Defines the closed set of sanitary terminal kinds as twelve shared constants, each built from
 * its own name string and passed to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSANITARYTERMINALTYPEENUM extends ENUMERATION{

    public static final IFCSANITARYTERMINALTYPEENUM BATH =
            new IFCSANITARYTERMINALTYPEENUM("BATH");

    public static final IFCSANITARYTERMINALTYPEENUM BIDET =
            new IFCSANITARYTERMINALTYPEENUM("BIDET");

    public static final IFCSANITARYTERMINALTYPEENUM CISTERN =
            new IFCSANITARYTERMINALTYPEENUM("CISTERN");

    public static final IFCSANITARYTERMINALTYPEENUM SHOWER =
            new IFCSANITARYTERMINALTYPEENUM("SHOWER");

    public static final IFCSANITARYTERMINALTYPEENUM SINK =
            new IFCSANITARYTERMINALTYPEENUM("SINK");

    public static final IFCSANITARYTERMINALTYPEENUM SANITARYFOUNTAIN =
            new IFCSANITARYTERMINALTYPEENUM("SANITARYFOUNTAIN");

    public static final IFCSANITARYTERMINALTYPEENUM TOILETPAN =
            new IFCSANITARYTERMINALTYPEENUM("TOILETPAN");

    public static final IFCSANITARYTERMINALTYPEENUM URINAL =
            new IFCSANITARYTERMINALTYPEENUM("URINAL");

    public static final IFCSANITARYTERMINALTYPEENUM WASHHANDBASIN =
            new IFCSANITARYTERMINALTYPEENUM("WASHHANDBASIN");

    public static final IFCSANITARYTERMINALTYPEENUM WCSEAT =
            new IFCSANITARYTERMINALTYPEENUM("WCSEAT");

    /**
     * USERDEFINED and NOTDEFINED are ordinary constants next to the ten concrete kinds; nothing in
     * this class treats them differently.
     */
    public static final IFCSANITARYTERMINALTYPEENUM USERDEFINED =
            new IFCSANITARYTERMINALTYPEENUM("USERDEFINED");

    public static final IFCSANITARYTERMINALTYPEENUM NOTDEFINED =
            new IFCSANITARYTERMINALTYPEENUM("NOTDEFINED");

    /**
     * The constructor is private, so no code outside this class can create further values, and
     * each constant is a single shared instance. IFCSANITARYTERMINALTYPE stores a reference to one
     * of these instances.
     */
    private IFCSANITARYTERMINALTYPEENUM(String value) {
        super(value);
    }
}
