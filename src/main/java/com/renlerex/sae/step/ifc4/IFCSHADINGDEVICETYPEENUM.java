package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IFC4 class ENUM:IFCSHADINGDEVICETYPEENUM.
 * Warning! Instances of this class represent only the enumeration elements that exists in the standard.
 * For enumerations with built-in extensibility, a separate check should be used to see if 
 * the instance is one of the enumeration elements that are defined in the schema for this IFC version,
 * or if it is a custom value that has not been defined in the schema.
 */
public class IFCSHADINGDEVICETYPEENUM extends ENUMERATION
{   

	
    /**
     * As elsewhere, each constant's string equals its field name. USERDEFINED and NOTDEFINED are
     * kept as the last two members.
     */
    public static final IFCSHADINGDEVICETYPEENUM AWNING
            = new IFCSHADINGDEVICETYPEENUM("AWNING");
    public static final IFCSHADINGDEVICETYPEENUM JALOUSIE
            = new IFCSHADINGDEVICETYPEENUM("JALOUSIE");
    public static final IFCSHADINGDEVICETYPEENUM SHUTTER
            = new IFCSHADINGDEVICETYPEENUM("SHUTTER");
    public static final IFCSHADINGDEVICETYPEENUM USERDEFINED
            = new IFCSHADINGDEVICETYPEENUM("USERDEFINED");
    public static final IFCSHADINGDEVICETYPEENUM NOTDEFINED
            = new IFCSHADINGDEVICETYPEENUM("NOTDEFINED");

    /**
     * Private, so only the five constants above exist for code outside this class.
     */
    private IFCSHADINGDEVICETYPEENUM(String arg)
    {
        super( arg );
    }
}
