/*
 * Fixed set of six event trigger kinds, each a constant carrying its own field name as its string.
 * The private constructor means only this class creates instances, so these six are the only
 * values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCEVENTTRIGGERTYPEENUM extends ENUMERATION
{
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    private IFCEVENTTRIGGERTYPEENUM(String stringValue)
    {
        super(stringValue);
    }

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    public static final IFCEVENTTRIGGERTYPEENUM EVENTCOMPLEX = new IFCEVENTTRIGGERTYPEENUM("EVENTCOMPLEX");
    public static final IFCEVENTTRIGGERTYPEENUM EVENTMESSAGE = new IFCEVENTTRIGGERTYPEENUM("EVENTMESSAGE");
    public static final IFCEVENTTRIGGERTYPEENUM EVENTRULE = new IFCEVENTTRIGGERTYPEENUM("EVENTRULE");
    public static final IFCEVENTTRIGGERTYPEENUM EVENTTIME = new IFCEVENTTRIGGERTYPEENUM("EVENTTIME");
    /**
     * IFCEVENT and IFCEVENTTYPE each keep a separate IFCLABEL, userDefinedEventTriggerType, next
     * to a field of this type, and nothing links the two.
     */
    public static final IFCEVENTTRIGGERTYPEENUM USERDEFINED = new IFCEVENTTRIGGERTYPEENUM("USERDEFINED");
    public static final IFCEVENTTRIGGERTYPEENUM NOTDEFINED = new IFCEVENTTRIGGERTYPEENUM("NOTDEFINED");
}
