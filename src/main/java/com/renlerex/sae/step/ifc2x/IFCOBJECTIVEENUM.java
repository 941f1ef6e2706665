/*
 * Eight named objective qualifiers, from code compliance to trigger condition plus USERDEFINED and
 * NOTDEFINED, each a single ENUMERATION instance created during class initialization.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOBJECTIVEENUM
    extends ENUMERATION
{

    public static final IFCOBJECTIVEENUM CODECOMPLIANCE =
            new IFCOBJECTIVEENUM("CODECOMPLIANCE");

    public static final IFCOBJECTIVEENUM DESIGNINTENT = new IFCOBJECTIVEENUM("DESIGNINTENT");

    public static final IFCOBJECTIVEENUM HEALTHANDSAFETY =
            new IFCOBJECTIVEENUM("HEALTHANDSAFETY");

    public static final IFCOBJECTIVEENUM REQUIREMENT = new IFCOBJECTIVEENUM("REQUIREMENT");

    public static final IFCOBJECTIVEENUM SPECIFICATION = new IFCOBJECTIVEENUM("SPECIFICATION");

    public static final IFCOBJECTIVEENUM TRIGGERCONDITION =
            new IFCOBJECTIVEENUM("TRIGGERCONDITION");

    public static final IFCOBJECTIVEENUM USERDEFINED = new IFCOBJECTIVEENUM("USERDEFINED");

    public static final IFCOBJECTIVEENUM NOTDEFINED = new IFCOBJECTIVEENUM("NOTDEFINED");

    /**
     * Private, so other classes cannot create values beyond the eight constants, and those
     * constants can be compared by reference.
     */
    private IFCOBJECTIVEENUM(String enumeration)
    {
        super(enumeration);
    }

}
