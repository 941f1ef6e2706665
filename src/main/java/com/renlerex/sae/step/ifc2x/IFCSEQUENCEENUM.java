/*
 * Fixed set of five sequence kinds: four start/finish pairings plus NOTDEFINED. Each is created
 * once in the static block with its field name as text, and the private constructor stops other
 * code from making more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSEQUENCEENUM extends ENUMERATION
{
    public static final IFCSEQUENCEENUM START_START;
    public static final IFCSEQUENCEENUM START_FINISH;
    public static final IFCSEQUENCEENUM FINISH_START;
    public static final IFCSEQUENCEENUM FINISH_FINISH;
    public static final IFCSEQUENCEENUM NOTDEFINED;
    
    private IFCSEQUENCEENUM(final String s) {
        super(s);
    }
    
    static {
        START_START = new IFCSEQUENCEENUM("START_START");
        START_FINISH = new IFCSEQUENCEENUM("START_FINISH");
        FINISH_START = new IFCSEQUENCEENUM("FINISH_START");
        FINISH_FINISH = new IFCSEQUENCEENUM("FINISH_FINISH");
        NOTDEFINED = new IFCSEQUENCEENUM("NOTDEFINED");
    }
}
