/*
 * Fixed set of four subcontract resource kinds, each a shared constant built from its name text.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSUBCONTRACTRESOURCETYPEENUM
extends ENUMERATION
{
    
    /**
     * No other instance can be made, so values of this type can be compared with ==.
     */
    public static final IFCSUBCONTRACTRESOURCETYPEENUM PURCHASE = new IFCSUBCONTRACTRESOURCETYPEENUM("PURCHASE");
    
    public static final IFCSUBCONTRACTRESOURCETYPEENUM WORK = new IFCSUBCONTRACTRESOURCETYPEENUM("WORK");
    
    public static final IFCSUBCONTRACTRESOURCETYPEENUM USERDEFINED = new IFCSUBCONTRACTRESOURCETYPEENUM("USERDEFINED");
    
    public static final IFCSUBCONTRACTRESOURCETYPEENUM NOTDEFINED = new IFCSUBCONTRACTRESOURCETYPEENUM("NOTDEFINED");
    
    /**
     * Constructor.
     * Sole constructor is private, so the only instances are the constants above.
     *
     */
    private IFCSUBCONTRACTRESOURCETYPEENUM(final String value)
    {
        // Hands the name text to the ENUMERATION base.
        super(value);
    }
}
