/*
 * Holds the fixed set of heat exchanger type values as shared constants. Each constant carries its
 * text form, which is passed to ENUMERATION. The private constructor stops other classes from
 * creating instances, so these five constants are the only values this class produces.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCHEATEXCHANGERTYPEENUM
    extends ENUMERATION
{

    private IFCHEATEXCHANGERTYPEENUM(String value)
    {
     super(value);
    }
  
    /**
     * The text given to each constant matches its field name.
     */
    public static final IFCHEATEXCHANGERTYPEENUM PLATE = new IFCHEATEXCHANGERTYPEENUM("PLATE");
    public static final IFCHEATEXCHANGERTYPEENUM SHELLANDTUBE = new IFCHEATEXCHANGERTYPEENUM("SHELLANDTUBE");
    public static final IFCHEATEXCHANGERTYPEENUM TURNOUTHEATING = new IFCHEATEXCHANGERTYPEENUM("TURNOUTHEATING");
    public static final IFCHEATEXCHANGERTYPEENUM USERDEFINED = new IFCHEATEXCHANGERTYPEENUM("USERDEFINED");
    public static final IFCHEATEXCHANGERTYPEENUM NOTDEFINED = new IFCHEATEXCHANGERTYPEENUM("NOTDEFINED");
}
