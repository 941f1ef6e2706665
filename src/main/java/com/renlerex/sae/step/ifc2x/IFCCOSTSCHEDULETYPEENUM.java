/*
 * Defines a fixed set of named constants for the kind of a cost schedule. Each constant passes its
 * own name string to the ENUMERATION superclass. Because the constructor is private, no other code
 * can create further instances with new, so these nine static objects are the whole set.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOSTSCHEDULETYPEENUM
    extends ENUMERATION
{
    public final static IFCCOSTSCHEDULETYPEENUM BUDGET = new IFCCOSTSCHEDULETYPEENUM("BUDGET");

    public final static IFCCOSTSCHEDULETYPEENUM COSTPLAN = new IFCCOSTSCHEDULETYPEENUM("COSTPLAN");

    public final static IFCCOSTSCHEDULETYPEENUM ESTIMATE = new IFCCOSTSCHEDULETYPEENUM("ESTIMATE");

    public final static IFCCOSTSCHEDULETYPEENUM TENDER = new IFCCOSTSCHEDULETYPEENUM("TENDER");

    public final static IFCCOSTSCHEDULETYPEENUM PRICEDBILLOFQUANTITIES = new IFCCOSTSCHEDULETYPEENUM(
            "PRICEDBILLOFQUANTITIES");

    public final static IFCCOSTSCHEDULETYPEENUM UNPRICEDBILLOFQUANTITIES = new IFCCOSTSCHEDULETYPEENUM(
            "UNPRICEDBILLOFQUANTITIES");

    public final static IFCCOSTSCHEDULETYPEENUM SCHEDULEOFRATES = new IFCCOSTSCHEDULETYPEENUM("SCHEDULEOFRATES");

    public final static IFCCOSTSCHEDULETYPEENUM USERDEFINED = new IFCCOSTSCHEDULETYPEENUM("USERDEFINED");

    public final static IFCCOSTSCHEDULETYPEENUM NOTDEFINED = new IFCCOSTSCHEDULETYPEENUM("NOTDEFINED");

    /**
     * Private, so the set of values stays fixed at the constants declared above.
     */
    private IFCCOSTSCHEDULETYPEENUM(String s)
    {
        super(s);
    }

}
