/*
 * Defines six type values, each a shared constant built from its text code.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTENDONTYPEENUM extends com.renlerex.ifc.ifc.ENUMERATION
{
    // Constants
    public static final IFCTENDONTYPEENUM STRAND        = new IFCTENDONTYPEENUM("STRAND");
    public static final IFCTENDONTYPEENUM WIRE          = new IFCTENDONTYPEENUM("WIRE");
    public static final IFCTENDONTYPEENUM BAR           = new IFCTENDONTYPEENUM("BAR");
    public static final IFCTENDONTYPEENUM COATED        = new IFCTENDONTYPEENUM("COATED");
    public static final IFCTENDONTYPEENUM USERDEFINED   = new IFCTENDONTYPEENUM("USERDEFINED");
    public static final IFCTENDONTYPEENUM NOTDEFINED    = new IFCTENDONTYPEENUM("NOTDEFINED");

    /**
     * The constructor is private, so no code outside this class can add values, and callers must
     * use the six constants.
     */
    private IFCTENDONTYPEENUM(String _encodedValue)
    {
        super(_encodedValue);
    }
}
