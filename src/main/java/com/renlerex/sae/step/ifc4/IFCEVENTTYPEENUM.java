/*
 * Fixed set of five event type values: start, intermediate, end, user-defined and not defined. The
 * private constructor makes these constants the only instances, and each carries its own field
 * name as its string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCEVENTTYPEENUM extends ENUMERATION
{
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    private IFCEVENTTYPEENUM(String stringValue)
    {
        super(stringValue);
    }

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    public static final IFCEVENTTYPEENUM ENDEVENT = new IFCEVENTTYPEENUM("ENDEVENT");
    public static final IFCEVENTTYPEENUM INTERMEDIATEEVENT = new IFCEVENTTYPEENUM("INTERMEDIATEEVENT");
    public static final IFCEVENTTYPEENUM STARTEVENT = new IFCEVENTTYPEENUM("STARTEVENT");
    /**
     * Both IFCEVENT and IFCEVENTTYPE use this enumeration for their predefinedType field.
     */
    public static final IFCEVENTTYPEENUM USERDEFINED = new IFCEVENTTYPEENUM("USERDEFINED");
    public static final IFCEVENTTYPEENUM NOTDEFINED = new IFCEVENTTYPEENUM("NOTDEFINED");
}
