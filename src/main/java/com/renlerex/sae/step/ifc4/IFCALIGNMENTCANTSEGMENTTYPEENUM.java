/*
 * Defines the fixed set of cant segment shapes as named constants, each passing its own name to
 * the ENUMERATION base; a cant segment's predefinedType holds one of them.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCALIGNMENTCANTSEGMENTTYPEENUM extends ENUMERATION
{
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM BLOSSCURVE = new IFCALIGNMENTCANTSEGMENTTYPEENUM("BLOSSCURVE");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM CONSTANTCANT = new IFCALIGNMENTCANTSEGMENTTYPEENUM("CONSTANTCANT");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM COSINECURVE = new IFCALIGNMENTCANTSEGMENTTYPEENUM("COSINECURVE");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM HELMERTCURVE = new IFCALIGNMENTCANTSEGMENTTYPEENUM("HELMERTCURVE");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM LINEARTRANSITION = new IFCALIGNMENTCANTSEGMENTTYPEENUM("LINEARTRANSITION");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM SINECURVE = new IFCALIGNMENTCANTSEGMENTTYPEENUM("SINECURVE");
    public static final IFCALIGNMENTCANTSEGMENTTYPEENUM VIENNESEBEND = new IFCALIGNMENTCANTSEGMENTTYPEENUM("VIENNESEBEND");

    /**
     * Because the constructor is private, the seven constants above are the only instances, and
     * code can compare them by reference.
     */
    private IFCALIGNMENTCANTSEGMENTTYPEENUM(String x)
    {
        super(x);
    }
}
