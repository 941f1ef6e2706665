/*
 * Provides a closed set of thirteen shared objective qualifier constants, each built from a string
 * equal to its own field name and passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOBJECTIVEENUM extends ENUMERATION {

    public final static IFCOBJECTIVEENUM CODECOMPLIANCE = new IFCOBJECTIVEENUM("CODECOMPLIANCE");
    public final static IFCOBJECTIVEENUM CODEWAIVER = new IFCOBJECTIVEENUM("CODEWAIVER");
    public final static IFCOBJECTIVEENUM DESIGNINTENT = new IFCOBJECTIVEENUM("DESIGNINTENT");
    public final static IFCOBJECTIVEENUM EXTERNAL = new IFCOBJECTIVEENUM("EXTERNAL");
    public final static IFCOBJECTIVEENUM HEALTHANDSAFETY = new IFCOBJECTIVEENUM("HEALTHANDSAFETY");
    public final static IFCOBJECTIVEENUM MERGECONFLICT = new IFCOBJECTIVEENUM("MERGECONFLICT");
    public final static IFCOBJECTIVEENUM MODELVIEW = new IFCOBJECTIVEENUM("MODELVIEW");
    public final static IFCOBJECTIVEENUM PARAMETER = new IFCOBJECTIVEENUM("PARAMETER");
    public final static IFCOBJECTIVEENUM REQUIREMENT = new IFCOBJECTIVEENUM("REQUIREMENT");
    public final static IFCOBJECTIVEENUM SPECIFICATION = new IFCOBJECTIVEENUM("SPECIFICATION");
    public final static IFCOBJECTIVEENUM TRIGGERCONDITION = new IFCOBJECTIVEENUM("TRIGGERCONDITION");
    /**
     * USERDEFINED and NOTDEFINED sit alongside the specific qualifiers, while IFCOBJECTIVE keeps a
     * separate userDefinedQualifier label next to its qualifier field.
     */
    public final static IFCOBJECTIVEENUM USERDEFINED = new IFCOBJECTIVEENUM("USERDEFINED");
    public final static IFCOBJECTIVEENUM NOTDEFINED = new IFCOBJECTIVEENUM("NOTDEFINED");

    /**
     * Private, so the constants above are the only instances that other classes can get.
     */
    private IFCOBJECTIVEENUM(String value) {
        super(value);
    }
}
