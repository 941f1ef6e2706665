/*
 * Defines the fixed set of pump type choices as shared constants, each built from its choice
 * string through the ENUMERATION constructor, so callers pick a choice by referencing a constant.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPUMPTYPEENUM extends ENUMERATION {
    public static final IFCPUMPTYPEENUM CIRCULATOR = new IFCPUMPTYPEENUM("CIRCULATOR");
    public static final IFCPUMPTYPEENUM ENDSUCTION = new IFCPUMPTYPEENUM("ENDSUCTION");
    public static final IFCPUMPTYPEENUM SPLITCASE = new IFCPUMPTYPEENUM("SPLITCASE");
    public static final IFCPUMPTYPEENUM VERTICALINLINE = new IFCPUMPTYPEENUM("VERTICALINLINE");
    public static final IFCPUMPTYPEENUM VERTICALTURBINE = new IFCPUMPTYPEENUM("VERTICALTURBINE");
    public static final IFCPUMPTYPEENUM USERDEFINED = new IFCPUMPTYPEENUM("USERDEFINED");
    public static final IFCPUMPTYPEENUM NOTDEFINED = new IFCPUMPTYPEENUM("NOTDEFINED");
    /**
     * Private, so no other class can add choices and these seven constants are the only instances.
     */
    private IFCPUMPTYPEENUM(String choice) {
        super(choice);
    }
}
