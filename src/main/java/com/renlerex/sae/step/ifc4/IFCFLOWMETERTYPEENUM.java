/*
 * Defines a fixed set of six flow-meter kinds as shared constants. The private constructor stops
 * any other instance from being made, so values can be compared by reference, and each constant
 * passes its own identifier to ENUMERATION as its name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFLOWMETERTYPEENUM extends ENUMERATION
{
    public final static IFCFLOWMETERTYPEENUM ENERGYMETER= new IFCFLOWMETERTYPEENUM("ENERGYMETER");
    public final static IFCFLOWMETERTYPEENUM GASMETER= new IFCFLOWMETERTYPEENUM("GASMETER");
    public final static IFCFLOWMETERTYPEENUM OILMETER= new IFCFLOWMETERTYPEENUM("OILMETER");
    public final static IFCFLOWMETERTYPEENUM WATERMETER= new IFCFLOWMETERTYPEENUM("WATERMETER");
    public final static IFCFLOWMETERTYPEENUM USERDEFINED= new IFCFLOWMETERTYPEENUM("USERDEFINED");
    public final static IFCFLOWMETERTYPEENUM NOTDEFINED= new IFCFLOWMETERTYPEENUM("NOTDEFINED");


    private IFCFLOWMETERTYPEENUM(String name)
    {
        super(name);
    }

}
