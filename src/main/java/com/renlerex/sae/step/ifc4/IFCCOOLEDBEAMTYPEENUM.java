/*
 * Defines the fixed set of cooled beam type values, each a shared constant that hands its spelling
 * to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOOLEDBEAMTYPEENUM
        extends ENUMERATION
{
    /**
     * Because this constructor is private, only this class can create instances, and the four
     * constants below are all it creates.
     */
    private IFCCOOLEDBEAMTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCCOOLEDBEAMTYPEENUM ACTIVE = new IFCCOOLEDBEAMTYPEENUM(
            "ACTIVE");
    public static final IFCCOOLEDBEAMTYPEENUM PASSIVE = new IFCCOOLEDBEAMTYPEENUM(
            "PASSIVE");
    public static final IFCCOOLEDBEAMTYPEENUM USERDEFINED = new IFCCOOLEDBEAMTYPEENUM(
            "USERDEFINED");
    public static final IFCCOOLEDBEAMTYPEENUM NOTDEFINED = new IFCCOOLEDBEAMTYPEENUM(
            "NOTDEFINED");

}
