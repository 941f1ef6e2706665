/*
 * Fixed set of seven time-series data type constants, each a shared instance carrying its name as
 * the ENUMERATION value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTIMESERIESDATATYPEENUM extends ENUMERATION
{
    public static final IFCTIMESERIESDATATYPEENUM CONTINUOUS = new IFCTIMESERIESDATATYPEENUM("CONTINUOUS");
    public static final IFCTIMESERIESDATATYPEENUM DISCRETE = new IFCTIMESERIESDATATYPEENUM("DISCRETE");
    public static final IFCTIMESERIESDATATYPEENUM DISCRETEBINARY = new IFCTIMESERIESDATATYPEENUM("DISCRETEBINARY");
    public static final IFCTIMESERIESDATATYPEENUM PIECEWISEBINARY = new IFCTIMESERIESDATATYPEENUM("PIECEWISEBINARY");
    public static final IFCTIMESERIESDATATYPEENUM PIECEWISECONSTANT = new IFCTIMESERIESDATATYPEENUM("PIECEWISECONSTANT");
    public static final IFCTIMESERIESDATATYPEENUM PIECEWISECONTINUOUS = new IFCTIMESERIESDATATYPEENUM("PIECEWISECONTINUOUS");
    public static final IFCTIMESERIESDATATYPEENUM NOTDEFINED = new IFCTIMESERIESDATATYPEENUM("NOTDEFINED");

    /**
     * Private, so no instance can be made outside this class; the seven constants are the only
     * ones created here.
     */
    private IFCTIMESERIESDATATYPEENUM(String value)
    {
        super(value);
    }
}
