/*
 * Defines 15 roof shape constants, shared by IFCROOF and IFCROOFTYPE as their predefined type. The
 * private constructor means these static fields are the only instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROOFTYPEENUM extends ENUMERATION
{
    /**
     * Hands a string equal to the field name to ENUMERATION, as every constant below does.
     */
    private IFCROOFTYPEENUM(String p_en)
    {
        super(p_en);
    }

    public static final IFCROOFTYPEENUM BARREL_ROOF
        = new IFCROOFTYPEENUM("BARREL_ROOF");
    public static final IFCROOFTYPEENUM BUTTERFLY_ROOF
        = new IFCROOFTYPEENUM("BUTTERFLY_ROOF");
    public static final IFCROOFTYPEENUM DOME_ROOF
        = new IFCROOFTYPEENUM("DOME_ROOF");
    public static final IFCROOFTYPEENUM FLAT_ROOF
        = new IFCROOFTYPEENUM("FLAT_ROOF");
    public static final IFCROOFTYPEENUM FREEFORM
        = new IFCROOFTYPEENUM("FREEFORM");
    public static final IFCROOFTYPEENUM GABLE_ROOF
        = new IFCROOFTYPEENUM("GABLE_ROOF");
    public static final IFCROOFTYPEENUM GAMBREL_ROOF
        = new IFCROOFTYPEENUM("GAMBREL_ROOF");
    public static final IFCROOFTYPEENUM HIPPED_GABLE_ROOF
        = new IFCROOFTYPEENUM("HIPPED_GABLE_ROOF");
    public static final IFCROOFTYPEENUM HIP_ROOF
        = new IFCROOFTYPEENUM("HIP_ROOF");
    public static final IFCROOFTYPEENUM MANSARD_ROOF
        = new IFCROOFTYPEENUM("MANSARD_ROOF");
    public static final IFCROOFTYPEENUM PAVILION_ROOF
        = new IFCROOFTYPEENUM("PAVILION_ROOF");
    public static final IFCROOFTYPEENUM RAINBOW_ROOF
        = new IFCROOFTYPEENUM("RAINBOW_ROOF");
    public static final IFCROOFTYPEENUM SHED_ROOF
        = new IFCROOFTYPEENUM("SHED_ROOF");
    /**
     * As in the road enumerations, the list closes with USERDEFINED and NOTDEFINED after the
     * specific shapes.
     */
    public static final IFCROOFTYPEENUM USERDEFINED
        = new IFCROOFTYPEENUM("USERDEFINED");
    public static final IFCROOFTYPEENUM NOTDEFINED
        = new IFCROOFTYPEENUM("NOTDEFINED");
}
