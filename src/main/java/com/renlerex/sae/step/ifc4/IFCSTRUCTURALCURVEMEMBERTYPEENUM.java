/*
 * Defines the fixed set of curve member type values as shared constants, each created with its own
 * name as the enumerator string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Represents an IFC TYPE DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVEMEMBERTYPEENUM extends ENUMERATION
{
    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM CABLE = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("CABLE");

    /**
     * Names with several words keep their underscores in the string, so COMPRESSION_MEMBER is
     * stored as that exact text.
     */
    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM COMPRESSION_MEMBER = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("COMPRESSION_MEMBER");

    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM PIN_JOINED_MEMBER = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("PIN_JOINED_MEMBER");

    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM RIGID_JOINED_MEMBER = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("RIGID_JOINED_MEMBER");

    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM TENSION_MEMBER = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("TENSION_MEMBER");

    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM USERDEFINED = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("USERDEFINED");

    public static final IFCSTRUCTURALCURVEMEMBERTYPEENUM NOTDEFINED = new IFCSTRUCTURALCURVEMEMBERTYPEENUM("NOTDEFINED");

    /**
     * Creates the enumerator with the given value.
     */
    private IFCSTRUCTURALCURVEMEMBERTYPEENUM(String enumerator)
    {
        // Private, so code outside this class cannot make further values beyond the seven
        // constants above.
        super(enumerator);
    }

}
