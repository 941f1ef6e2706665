/*
 * Defines a closed set of four heat exchanger type values, each a shared constant built from its
 * name string. The private constructor keeps outside code from making new values, so these four
 * are the only instances the shown code creates.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCHEATEXCHANGERTYPEENUM extends ENUMERATION {
    public static final IFCHEATEXCHANGERTYPEENUM PLATE =
            new IFCHEATEXCHANGERTYPEENUM("PLATE");
    public static final IFCHEATEXCHANGERTYPEENUM SHELLANDTUBE =
            new IFCHEATEXCHANGERTYPEENUM("SHELLANDTUBE");
    public static final IFCHEATEXCHANGERTYPEENUM USERDEFINED =
            new IFCHEATEXCHANGERTYPEENUM("USERDEFINED");
    public static final IFCHEATEXCHANGERTYPEENUM NOTDEFINED =
            new IFCHEATEXCHANGERTYPEENUM("NOTDEFINED");
    private IFCHEATEXCHANGERTYPEENUM(String value) {
        super(value);
    }
}
