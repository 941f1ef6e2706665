/*
 * Lists six fixed analysis theory values as shared constants, each made from the text of its own
 * name. USERDEFINED and NOTDEFINED sit alongside the four theory orders.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCANALYSISTHEORYTYPEENUM extends ENUMERATION
{
    public final static IFCANALYSISTHEORYTYPEENUM
        FIRST_ORDER_THEORY=new IFCANALYSISTHEORYTYPEENUM("FIRST_ORDER_THEORY");
    public final static IFCANALYSISTHEORYTYPEENUM
        FULL_NONLINEAR_THEORY=new IFCANALYSISTHEORYTYPEENUM("FULL_NONLINEAR_THEORY");
    public final static IFCANALYSISTHEORYTYPEENUM
        SECOND_ORDER_THEORY=new IFCANALYSISTHEORYTYPEENUM("SECOND_ORDER_THEORY");
    public final static IFCANALYSISTHEORYTYPEENUM
        THIRD_ORDER_THEORY=new IFCANALYSISTHEORYTYPEENUM("THIRD_ORDER_THEORY");
    public final static IFCANALYSISTHEORYTYPEENUM
        USERDEFINED=new IFCANALYSISTHEORYTYPEENUM("USERDEFINED");
    public final static IFCANALYSISTHEORYTYPEENUM
        NOTDEFINED=new IFCANALYSISTHEORYTYPEENUM("NOTDEFINED");
    
    /**
     * Private, so only these six constants can exist. Code elsewhere must choose one of them
     * rather than build a new value from a string.
     */
    private IFCANALYSISTHEORYTYPEENUM(String inputstring)
    {
        super(inputstring);
    }
}
