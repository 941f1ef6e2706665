/*
 * Defines a fixed set of damper kinds as shared constants, each passing its own name as the text
 * value to the ENUMERATION parent. The damper occurrence and damper type classes each hold one of
 * these in their predefined type field. USERDEFINED and NOTDEFINED are ordinary members alongside
 * the concrete kinds.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDAMPERTYPEENUM extends ENUMERATION
{
    public static final IFCDAMPERTYPEENUM BACKDRAFTDAMPER = new IFCDAMPERTYPEENUM("BACKDRAFTDAMPER");
    public static final IFCDAMPERTYPEENUM BALANCINGDAMPER = new IFCDAMPERTYPEENUM("BALANCINGDAMPER");
    public static final IFCDAMPERTYPEENUM BLASTDAMPER = new IFCDAMPERTYPEENUM("BLASTDAMPER");
    public static final IFCDAMPERTYPEENUM CONTROLDAMPER = new IFCDAMPERTYPEENUM("CONTROLDAMPER");
    public static final IFCDAMPERTYPEENUM FIREDAMPER = new IFCDAMPERTYPEENUM("FIREDAMPER");
    public static final IFCDAMPERTYPEENUM FIRESMOKEDAMPER = new IFCDAMPERTYPEENUM("FIRESMOKEDAMPER");
    public static final IFCDAMPERTYPEENUM FUMEHOODEXHAUST = new IFCDAMPERTYPEENUM("FUMEHOODEXHAUST");
    public static final IFCDAMPERTYPEENUM GRAVITYDAMPER = new IFCDAMPERTYPEENUM("GRAVITYDAMPER");
    public static final IFCDAMPERTYPEENUM GRAVITYRELIEFDAMPER = new IFCDAMPERTYPEENUM("GRAVITYRELIEFDAMPER");
    public static final IFCDAMPERTYPEENUM RELIEFDAMPER = new IFCDAMPERTYPEENUM("RELIEFDAMPER");
    public static final IFCDAMPERTYPEENUM SMOKEDAMPER = new IFCDAMPERTYPEENUM("SMOKEDAMPER");
    public static final IFCDAMPERTYPEENUM USERDEFINED = new IFCDAMPERTYPEENUM("USERDEFINED");
    public static final IFCDAMPERTYPEENUM NOTDEFINED = new IFCDAMPERTYPEENUM("NOTDEFINED");
    
    /**
     * The constructor is private, so code outside this class cannot create instances beyond the
     * thirteen constants above.
     */
    private IFCDAMPERTYPEENUM(String value)
    {
        super(value);
    }
}
